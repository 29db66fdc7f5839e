package com.fb.danmuku.model;

/**
 * 
 * @ClassName: PoolableManager
 * @Description: PoolableManager manage all poolable objects.
 * @param <T>
 */
public interface PoolableManager<T extends Poolable<T>> {
	
	/**
	 * @Title: newInstance
	 * @Description: create new instance.
	 * @return
	 */
	T newInstance();

	/**
	 * @Title: onAcquired
	 * @Description: the poolable object will be acquired.
	 * @param element
	 */
	void onAcquired(T element);
	
	/**
	 * @Title: onReleased
	 * @Description: the poolable object will be released.
	 * @param element
	 */
	void onReleased(T element);
}
