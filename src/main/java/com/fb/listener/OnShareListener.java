/*
 * One no-argument callback for each share destination offered.
 */
package com.fb.listener;

/**
 * 
 * <p>Title:OnShareListener.java</p> 分享的回调监听
 */

public interface OnShareListener {

	void wechatShare();

	void momentShare();

	void sinaShare();
	
	void qqShare();
}
