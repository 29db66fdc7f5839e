package com.fb.utils;

/**
 * Pinyin of a name, used as its sort key.
 */
public class PinyinUtils {

    public static String getPingYin(String inputString) {
        return CharacterParser.getInstance().getSelling(inputString);
    }
}
