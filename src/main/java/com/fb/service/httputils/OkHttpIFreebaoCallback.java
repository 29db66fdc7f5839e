/*
 * Extends IFreebaoCallback with one more no-argument method, OkHttpFailed, which every implementer
 * must supply.
 */
package com.fb.service.httputils;

import com.fb.listener.IFreebaoCallback;

public interface OkHttpIFreebaoCallback extends IFreebaoCallback{

    public void OkHttpFailed();
}
