package app.util;

import android.content.Context;

import com.alredex.audioedittrack.AudioApplication;

import java.util.Locale;

/**
 * The language the user saved; empty until one is saved, which means the system's.
 */
public class LocaleHelper {
    public static final String PREFS_NAME = "locale";
    public static final String KEY_LANGUAGE = "language";

    public static String getLanguage() {
        return AudioApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    public static boolean isChinese() {
        String language = getLanguage();
        if (language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        return language.startsWith("zh");
    }
}
