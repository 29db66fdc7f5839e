package com.fb.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in emoji: their groups for the emoji panel (hex codes such as "1f600", drawn from
 * "emoji_&lt;hex&gt;" pictures), the code points of a hex code, and "emoji_&lt;hex&gt;" codes
 * in a text turned into the emoji characters.
 */
public class EmojiParser {
    /** Group name, then the code point ranges (first, last) it holds. */
    private static final Object[][] GROUPS = {
            {"people", new int[]{0x1F600, 0x1F64F}},
            {"nature", new int[]{0x1F400, 0x1F43F, 0x1F330, 0x1F344}},
            {"objects", new int[]{0x1F380, 0x1F3C4, 0x1F4A0, 0x1F4FC}},
            {"places", new int[]{0x1F680, 0x1F6C5, 0x1F3E0, 0x1F3F0}},
            {"symbols", new int[]{0x2600, 0x26FF}},
    };
    private static final Pattern CODE = Pattern.compile("emoji_([0-9a-fA-F]{4,6}(?:_[0-9a-fA-F]{4,6})*)");

    private static EmojiParser instance;
    private final HashMap<String, ArrayList<String>> emoMap = new HashMap<>();

    private EmojiParser() {
        for (Object[] group : GROUPS) {
            ArrayList<String> codes = new ArrayList<>();
            int[] ranges = (int[]) group[1];
            for (int r = 0; r < ranges.length; r += 2) {
                for (int cp = ranges[r]; cp <= ranges[r + 1]; cp++) {
                    if (Character.isDefined(cp)) {
                        codes.add(Integer.toHexString(cp));
                    }
                }
            }
            emoMap.put((String) group[0], codes);
        }
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    public HashMap<String, ArrayList<String>> getEmoMap() {
        return emoMap;
    }

    /** The code points of a hex code ("1f600", "1f1e8_1f1f3"); null when it is not one. */
    public List<Integer> getUnicodeKey(String hex) {
        if (hex == null || !hex.matches("[0-9a-fA-F]{4,6}(_[0-9a-fA-F]{4,6})*")) {
            return null;
        }
        List<Integer> codePoints = new ArrayList<>();
        for (String part : hex.split("_")) {
            codePoints.add(Integer.parseInt(part, 16));
        }
        return codePoints;
    }

    /** The text with each "emoji_&lt;hex&gt;" code replaced by its characters. */
    public String parseEmoji(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = CODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String chars = ParseMsgUtil.converUnicode(getUnicodeKey(m.group(1).toLowerCase(Locale.ENGLISH)));
            m.appendReplacement(sb, Matcher.quoteReplacement(chars));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
