/*
 * Saves values of several types into one private preference file through the global application
 * context, and reads booleans back from the same file through a context the caller supplies.
 */
package com.quadalin.education.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadalin.education.base.BaseApplication;

/**
 * 简单配置存储
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = BaseApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
