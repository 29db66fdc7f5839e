/*
 * One callback per report reason, each taking the id of the reported item.
 */
package com.fb.listener;

public interface CommentReportListener {
	/**非法信息*/
	public void itemIlleInfo(String id);
	/**垃圾信息*/
	public void itemSpam(String id);
	/**色情信息*/
	public void itemLowBSex(String id);
	/**人身攻击*/
	public void itemAttck(String id);
}
