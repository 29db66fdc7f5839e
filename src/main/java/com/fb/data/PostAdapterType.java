/*
 * Integer constants 0 to 5 that tell post list adapters which kind of post feed they show.
 */
package com.fb.data;

//为了区分不同帖子Adapter，定义不同的帖子类型常量
public class PostAdapterType {
	public final static int DISCOVER_POST = 0;
	public final static int FOLLOWING_POST = 1;
	public final static int USER_POST = 2;
	public final static int FAVOR_POST= 3;
	public final static int SEARCH_POST = 4;
	public final static int DETAIL_POST = 5;
}
