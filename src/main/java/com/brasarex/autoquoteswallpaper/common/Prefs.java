package com.brasarex.autoquoteswallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Everything is kept in the app's default SharedPreferences, which is also where the settings
 * screen (res/xml/preferences.xml, keyed by these names) stores its values.
 */
public class Prefs {
    public static final String ENABLEKEY = "enable";
    public static final String ENABLESHADOWKEY = "enable_shadow";
    public static final String BGTYPEKEY = "bg_type";
    public static final String BGRESIDKEY = "bg_res_id";
    public static final String BGCOLORKEY = "bg_color";
    public static final String TEXTCOLORKEY = "text_color";
    public static final String SHADOWCOLORKEY = "shadow_color";
    public static final String ADCOUNTKEY = "ad_count";
    /** Id of the quote that is on the wallpaper. */
    public static final String QUOTEIDKEY = "quote_id";

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void savePrefKeys(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int readPrefValues(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static boolean readSettingsValues(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String readSettingsValues(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
