/*
 * Progress callback for a post's video upload, giving bytes uploaded so far and the total.
 */
package com.fb.interfaceutils;

import com.fb.module.post.PostEntity;

public interface PostUploadVideoListener {

	void uploadBytes(PostEntity currentPostEntity, long uploaded, long total);

}
