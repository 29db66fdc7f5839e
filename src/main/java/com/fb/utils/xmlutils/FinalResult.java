/*
 * Holds the overall evaluation outcome, a return code and total score, shown by toString.
 */
package com.fb.utils.xmlutils;

/**
 * 测评最后的总结果
 */
public class FinalResult extends Result{
	
	/**
	 * 返回值
	 */
	public int ret ;
	
	/**
	 * 总得分
	 */
	public float total_score ;
	@Override
	public String toString() {
		return "返回值："+ret + "，总分："+total_score;
	}
}
