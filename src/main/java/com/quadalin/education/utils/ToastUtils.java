/*
 * Shows short toasts, and the one-argument form uses the global application context.
 */
package com.quadalin.education.utils;

import android.content.Context;
import android.widget.Toast;

import com.quadalin.education.base.BaseApplication;

public class ToastUtils {

    public static void show(String msg) {
        show(BaseApplication.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
