/*
 * Turns goal codes stored as a comma-separated string of integers into localized labels or a list
 * of Integer codes. getGoals maps each piece through matchGoal, which switches on the six GOAL_
 * constants to pick a string resource, while getGoalsArray only parses the pieces.
 */
package com.fb.bean.fbcollege;

import android.content.Context;

import com.fb.R;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;

public class Goals {
	public static final int GOAL_CONVERSATION = 1;//日常会话
	public static final int GOAL_PRONUNCIATION = 2;//语音发音
	public static final int GOAL_GRAMMER = 3;//语法结构
	public static final int GOAL_LISTENING = 4;//听力会话
	public static final int GOAL_VOCABULARY = 5;//词汇量
	public static final int GOAL_OTHERS = 6;//其他目标
	

	/**
	 * Example: "1,3" builds ", conversation, grammar" and then drops the leading two characters.
	 * An empty value gives the goal_not_sure string instead.
	 */
	public static String getGoals(Context context , String value) {
		String goals = "";
		try {
			if (!FuncUtil.isStringEmpty(value)) {
				if (!value.contains(",")) {
					goals = matchGoal(context, value);
				} else {
					// Pieces are not trimmed, so "1, 3" passes " 3" to Integer.valueOf, which
					// throws; an empty middle piece as in "1,,3" throws too.
					String[] temps = value.split(",");
					for (int i = 0; i < temps.length; i++) {
						goals += ", " + matchGoal(context, temps[i]);
					}
					// Drops the first two characters, which are the leading comma and space.
					goals = goals.substring(2, goals.length());
				}
			} else {
				goals = context.getString(R.string.goal_not_sure);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goals;
	}
	
	/**
	 * Example: "2,5" gives [2, 5]. A non-numeric piece stops parsing; the exception is printed and
	 * the codes parsed before it stay in the list.
	 */
	public static ArrayList<Integer> getGoalsArray(String value) {
		ArrayList<Integer> goals = new ArrayList<Integer>();
		try {
			if (!FuncUtil.isStringEmpty(value)) {
				if (!value.contains(",")) {
					goals.add(Integer.valueOf(value));
				} else {
					String[] temps = value.split(",");
					for (int i = 0; i < temps.length; i++) {
						goals.add(Integer.valueOf(temps[i]));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goals;
	}

	 /**
	  * Integer.valueOf throws NumberFormatException on null or non-numeric text, which the callers
	  * above catch. A numeric code outside 1 to 6 falls to default and gives an empty string.
	  */
	 public static String matchGoal(Context context , String goal) {
		String value = "";
		switch (Integer.valueOf(goal)) {
		case GOAL_CONVERSATION:
			value = context.getString(R.string.goal_conversation);
			break;

		case GOAL_PRONUNCIATION:
			value = context.getString(R.string.goal_pronunciation);
			break;
			
		case GOAL_GRAMMER:
			value = context.getString(R.string.goal_grammar);
			break;
			
		case GOAL_LISTENING:
			value = context.getString(R.string.goal_listening);
			break;
			
		case GOAL_VOCABULARY:
			value = context.getString(R.string.goal_vocabulary);
			break;
			
		case GOAL_OTHERS:
			value = context.getString(R.string.goal_others);
			break;
			
		default:
			break;
		}
		return value;
	}
}
