/*
 * A setting entity with a list of string choices and an int checkedItem that defaults to 0. It is
 * marked by setting the inherited type to 1.
 */
package com.fb.data;

import com.fb.module.SettingEntity;

import java.util.ArrayList;

/**
 * 此类用来表示设置信息列表中有多选项的信息
 */
public class SettingListChoiceEntity extends SettingEntity {
	private static final long serialVersionUID = 4076123494819057155L;
	
	public int checkedItem = 0;
	public ArrayList<String> choiceList = new ArrayList<String>();
	
	public SettingListChoiceEntity() {
		super();
		// Assigned after super(), so it replaces any type the superclass constructor sets.
		type = 1;
	}
}
