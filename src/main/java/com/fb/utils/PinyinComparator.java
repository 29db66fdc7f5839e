package com.fb.utils;

import com.fb.data.ContactUser;

import java.util.Comparator;

/**
 * Orders contacts by the pinyin of their nickname, "#" names last.
 */
public class PinyinComparator implements Comparator<ContactUser> {

    @Override
    public int compare(ContactUser lhs, ContactUser rhs) {
        return FuncUtil.compare(lhs.getNickname(), rhs.getNickname());
    }
}
