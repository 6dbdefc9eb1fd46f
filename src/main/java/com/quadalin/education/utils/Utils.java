/*
 * Lazily created singleton that gets user and session ids from the login stored through
 * SharedPreferencesLogin and the login flag from SharedPreferencesUtil's file. It also provides a
 * static measure-spec helper.
 */
package com.quadalin.education.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadalin.education.bean.LoginBean;
import com.quadalin.education.share.SharedPreferencesLogin;
import com.quadalin.education.share.SharedPreferencesUtil;

/**
 * 登录信息与常用方法
 */
public class Utils {

    private static Utils instance;

    public static Utils getInstace() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public String getUserId() {
        LoginBean bean = SharedPreferencesLogin.getInstance().getLoginBean();
        // When no login is stored, the id returned is an empty string.
        return bean == null ? "" : bean.getData().getUserId();
    }

    public String getSsId() {
        LoginBean bean = SharedPreferencesLogin.getInstance().getLoginBean();
        return bean == null ? "" : bean.getData().getSsid();
    }

    public boolean isLogin(Context context) {
        // The flag defaults to false when it was never saved.
        return SharedPreferencesUtil.getBoolean(context, "isLogin", false);
    }

    public static int makeDropDownMeasureSpec(int measureSpec) {
        // A spec equal to WRAP_CONTENT becomes UNSPECIFIED and any other value becomes EXACTLY,
        // while the size bits are kept, so a drop-down measured this way can size to its content.
        int mode = measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
