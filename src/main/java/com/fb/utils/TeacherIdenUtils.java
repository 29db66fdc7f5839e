/*
 * Thin static wrappers that report the teacher's identification and tutor status as
 * DictionaryOpenHelper records them for the given context.
 */
package com.fb.utils;

import android.content.Context;

import com.fb.db.DictionaryOpenHelper;

/**
 * 检查老师的身份状态
 */
public class TeacherIdenUtils {

    public static boolean checkHasStatus(Context context) {
        if (!DictionaryOpenHelper.isTeacherIdentified(context)) {
            return false;
        }

        return true;
    }

    public static boolean isTutor(Context context) {
        return DictionaryOpenHelper.isTutor(context);
    }
}
