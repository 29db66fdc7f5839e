package com.fb.danmuku.model;

/**
 * One bullet comment on screen: what the stuffer draws it from (tag), its measured size, and
 * where it runs (its line's top and its left edge).
 */
public class BaseDanmaku {

	public Object tag;
	public float paintWidth;
	public float paintHeight;
	public float left;
	public float top;
	public boolean measured;
}
