/*
 * Reads this app's versionCode from the package manager, and if the package lookup fails it prints
 * the stack trace and returns 0.
 */
package com.quadalin.education.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Version {

    /**
     * 本地版本号 versionCode
     */
    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
