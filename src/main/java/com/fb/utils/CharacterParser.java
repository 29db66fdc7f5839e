/*
 * Turns a string into pinyin letters one char at a time through pinyin4j, using one lower-case,
 * toneless output format set up in the constructor. getInstance hands out a lazily created shared
 * instance, though the constructor is public too.
 */
package com.fb.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (lower case, no tones); other characters stay as they are.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** "张三abc" gives "zhangsanabc". */
    public String getSelling(String chs) {
        // Null input gives an empty string rather than null.
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] spells = null;
            // Only chars above 0x7f are looked up, so ASCII letters, digits and punctuation are
            // copied unchanged; for example, 'a' stays 'a'.
            if (c > 0x7f) {
                try {
                    spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (spells != null && spells.length > 0) {
                // A character with several readings yields several spellings, and only the first
                // one is kept.
                sb.append(spells[0]);
            } else {
                // A char with no pinyin (null or empty result), or one whose lookup failed on the
                // format, is copied as it is.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
