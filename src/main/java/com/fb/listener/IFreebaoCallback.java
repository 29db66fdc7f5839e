/*
 * Generic request callback whose four outcomes pass untyped varargs, so callers and implementers
 * must agree on argument order and types.
 */
package com.fb.listener;

/**
 * <p>Title:IFreebaoCallback.java</p> 通用返回处理
 * <p>请求回调接口：by onSuccess、onError、</p> 
 */

public interface IFreebaoCallback {
	
	public void onSuccess(Object... args);
	
	public void onError(Object... args);
	
	public void onException(Object... args);
	
	public void onUpdateUI(Object... args);
}
