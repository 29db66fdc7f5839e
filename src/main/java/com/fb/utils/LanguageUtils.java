package com.fb.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language chosen in the settings (file and key "SHARE_LANGUAGE": "zh" or "en"), applied
 * to each screen's context. None chosen keeps the system's language.
 */
public class LanguageUtils {
    public static final String SP_LANGUAGE = "SHARE_LANGUAGE";
    /** Set while a language change recreates the screens. */
    public static boolean isChangeLanguage = false;

    public static String getAppLanguage(Context context) {
        return context.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE).getString(SP_LANGUAGE, "");
    }

    private static Locale toLocale(String language) {
        if ("zh".equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return new Locale(language);
    }

    public static Context attachBaseContext(Context context, String language) {
        if (FuncUtil.isStringEmpty(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(language));
        return context.createConfigurationContext(configuration);
    }

    /** Saves the language and applies it to the application's resources. */
    public static void changeAppLanguage(Context context, String language) {
        context.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE).edit().putString(SP_LANGUAGE, language).commit();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(toLocale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
