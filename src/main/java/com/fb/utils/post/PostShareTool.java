/*
 * Shares an existing post as a new post. start marks the local post as sending and asks
 * FreebaoService to share its share body and id, and the service's callbacks end the send through
 * finish. On success the new id from the result replaces the entity's id before finishing.
 */
package com.fb.utils.post;

import android.content.Context;

import com.fb.module.post.PostEntity;

public class PostShareTool extends PostBaseTool {

    public PostShareTool() {
    }

    public PostShareTool(Context context,  PostEntity postEntity, PostSendCallback callback) {
        super(context, postEntity, callback);
    }

    //********************************************************************************//
    //**************************************Controller*********************************//
    //********************************************************************************//
    public void start() {
        updateStatus(true);
        freebaoService.shareContent(postEntity.getShareContentBody(), null, null, postEntity.getShareContentId(), "1", "1", "1");
    }

    @Override
    public void onSuccess(Object... objects) {
        String contentId = objects[1].toString();
        String redPacketMainId = objects[2].toString();
        // objects[1] becomes the entity's id, while finish still reports the id captured at
        // construction as the old one.
        postEntity.setContentId(contentId);
        finish(true);
    }

    @Override
    public void onException(Object... objects) {
        // Exceptions and errors both end as failure, which deletes the local row.
        finish(false);
    }

    @Override
    public void onError(Object... objects) {
        finish(false);
    }

    @Override
    public void onUpdateUI(Object... objects) {
    }

}
