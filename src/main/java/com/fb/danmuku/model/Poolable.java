package com.fb.danmuku.model;

/**
 * 
 * @ClassName: Poolable
 * @Description: Poolable can be managed by PoolManager.
 * @param <T>
 */
public interface Poolable<T> {

	/**
	 * Links this element to the next T, so pooled objects form a chain.
	 */
	void setNextPoolable(T element);

	T getNextPoolable();

	boolean isPooled();

	void setPooled(boolean isPooled);
}
