/*
 * Keeps the application context in a static field set in onCreate, so code with no Context of its
 * own can reach it through getContext.
 */
package com.quadalin.education.base;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application，持有应用上下文
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
