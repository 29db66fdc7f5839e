package com.fb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.fb.utils.emoji.EmojiUtil;

import java.util.List;

/**
 * Emoji in message texts. Texts travel with emoji as Unicode characters; on screen each emoji with
 * a built-in picture ("emoji_&lt;hex&gt;") is drawn as that picture.
 */
public class ParseMsgUtil {

    /** The characters of the given code points. */
    public static String converUnicode(List<Integer> codePoints) {
        StringBuilder sb = new StringBuilder();
        if (codePoints != null) {
            for (Integer cp : codePoints) {
                if (cp != null) {
                    sb.appendCodePoint(cp);
                }
            }
        }
        return sb.toString();
    }

    /** The characters of a hex key such as "1f600" or "1f1e8_1f1f3". */
    public static String converUnicode(String hexKey) {
        StringBuilder sb = new StringBuilder();
        if (hexKey != null) {
            for (String part : hexKey.split("[_\\-]")) {
                try {
                    sb.appendCodePoint(Integer.parseInt(part.trim(), 16));
                } catch (NumberFormatException e) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /** The text to send: its emoji stay Unicode characters; trailing blanks go. */
    public static String smilies(String text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF);
    }

    public static SpannableStringBuilder convetToHtml(String text, Context context) {
        return convetToHtml(text, context, DensityUtil.dip2px(context, 20));
    }

    public static SpannableStringBuilder convetToHtml(String text, Context context, int size) {
        String msg = text == null ? "" : text;
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        convertEmoji(sb, msg, context, size, 0);
        return sb;
    }

    /** Draws the emoji of text into sb, which holds text, at size px. */
    public static SpannableStringBuilder convetToHtml(SpannableStringBuilder sb, String text, Context context, int size) {
        convertEmoji(sb, text, context, size, 0);
        return sb;
    }

    /**
     * Draws the emoji of msg into sb (which holds msg) at size px. With maxCount > 0, returns the
     * index where the maxCount-th character ends when msg is longer, else 0.
     */
    public static int convertEmoji(SpannableStringBuilder sb, String msg, Context context, int size, int maxCount) {
        if (msg == null) {
            return 0;
        }
        int pos = 0;
        int count = 0;
        int i = 0;
        while (i < msg.length()) {
            int cp = msg.codePointAt(i);
            int len = Character.charCount(cp);
            if (isEmoji(cp) && i + len <= sb.length()) {
                Bitmap bitmap = EmojiUtil.getEmojiDftBitmap(context, "emoji_" + Integer.toHexString(cp));
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    drawable.setBounds(0, 0, size, size);
                    sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += len;
            count++;
            if (maxCount > 0 && count == maxCount && i < msg.length()) {
                pos = i;
            }
        }
        return pos;
    }
}
