/*
 * Checks for an active connected network through the system ConnectivityManager. When there is
 * none, it shows the no-network string as a toast and returns false.
 */
package com.quadalin.education.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseApplication;

public class HttpUtil {

    /**
     * 网络是否连接，未连接时提示
     */
    public static boolean isNetworkConnectedWhitToast() {
        Context context = BaseApplication.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, and that case counts as disconnected.
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtils.show(context.getString(R.string.internet_erro));
        return false;
    }
}
