/*
 * Subclasses name a preference file through getFilename, and set and get write and read strings in
 * that private file through the global application context. BaseApplication must therefore have
 * run onCreate before either is called.
 */
package com.quadalin.education.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadalin.education.base.BaseApplication;

/**
 * 按文件名存取字符串
 */
public abstract class BaseSharedPreferences {

    public abstract String getFilename();

    private SharedPreferences getPreferences() {
        return BaseApplication.getContext().getSharedPreferences(getFilename(), Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return getPreferences().getString(key, "");
    }
}
