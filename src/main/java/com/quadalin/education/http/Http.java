/*
 * Sends signed POST form requests and turns JSON replies into typed beans for callers. call can
 * redirect the URL host from the education.server system property, and does nothing if HttpUtil
 * reports no network. Otherwise it adds each parameter plus an MD5-based hash, adds userId/ssid
 * headers when asked, then parses the reply and dispatches on its status code through
 * RequestResult. getHash computes the same hash without sending anything. Both write the static
 * fields param, urls and hash, which all calls share and which hold only the latest request's
 * values.
 */
package com.quadalin.education.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quadalin.education.R;
import com.quadalin.education.activity.LoginActivity;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.utils.HttpUtil;
import com.quadalin.education.utils.Md5;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

public class Http {
    private static String param = "", urls = "", hash = "";

    /**
     * beanClass must extend BaseBean, since the reply is cast to BaseBean to read status and msg.
     * isShow toggles the progress dialog, but only when mContext is a BaseActivity. showToast
     * toasts the server message on success, and addHead adds the userId and ssid headers.
     */
    public static <T> void call(final Context mContext, String url, HashMap<String, String> params, final RequestResult requestResult, final Class<T> beanClass, final boolean isShow,
                                final boolean showToast, boolean addHead) {
        String server = System.getProperty("education.server");//服务器地址设置，未设置时用原地址
        // The regex swaps the scheme and host, with any port, for the property value and keeps the
        // path, so a ServerUrl entry keeps its "/cyms/rest/..." path on another server. Without
        // the property the URL is unchanged.
        if (server != null) url = url.replaceFirst("^https?://[^/]+", server);
        urls = url;
        param = "";
        hash = "";
        // With no connection the method returns and neither callback method runs, so callers'
        // success and failure handlers are both skipped.
        if (HttpUtil.isNetworkConnectedWhitToast()) {
            if (isShow && mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showDialog();
            }

            PostFormBuilder builder = new PostFormBuilder();
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                builder.addParams(key, val);
                // param collects "&key=value" for each entry in map iteration order; it is a
                // record only and is never sent itself.
                param += "&" + key + "=" + val;
            }
            // If createSign throws, hash stays empty and still goes through Md5.md5, so the
            // request is sent anyway.
            try {
                hash = Md5.createSign(params).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            hash = Md5.md5(hash);
            Log.e("HTTP", "hash: " + hash);
            param += "&hash=" + hash;
            builder.addParams("hash", hash);
            if (addHead) {
                builder.addHeader("userId", Utils.getInstace().getUserId());
                builder.addHeader("ssid", Utils.getInstace().getSsId());
            }
            builder.url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        @SuppressLint("LongLogTag")
                        public void onError(Call call, Exception exception, int id) {
                            // onError hides the dialog, always shows the generic internet-error
                            // toast, then hands the exception to defeated.
                            if (exception != null) {
                                Log.e("AsyncHttpClient.post()------", "erro:" + exception);
                            }
                            if (isShow && mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).hideDialog();
                            }
                            ToastUtils.show(mContext.getString(R.string.internet_erro));
                            if (requestResult != null) {
                                requestResult.defeated(call, exception, id);
                            }
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onResponse(String response, int id) {
                            if (isShow && mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).hideDialog();
                            }
                            if (requestResult != null) {
                                Log.e("AsyncHttpClient.post()------", urls);
                            }
                            Gson g = new Gson();
                            T bean;
                            try {
                                // Malformed JSON is routed to onError with a null Call, so callers
                                // get defeated with the JsonSyntaxException.
                                bean = g.fromJson(response, beanClass);
                            } catch (JsonSyntaxException e) {
                                onError(null, e, id);
                                return;
                            }
                            // Gson yields null for an empty body, and in that case nothing further
                            // happens.
                            if (bean != null) {
                                // Only status "0" reaches successfull. "102" and "5" open
                                // LoginActivity, "105" shows the message as a long toast, and
                                // anything else shows it as a short toast; none of these call
                                // defeated.
                                if (((BaseBean) bean).getStatus().equals("0")) {
                                    if (showToast) {
                                        ToastUtils.show(((BaseBean) bean).getMsg());
                                    }
                                    if (requestResult != null) {
                                        requestResult.successfull(response, id, bean);
                                    }
                                } else if (((BaseBean) bean).getStatus().equals("102") || ((BaseBean) bean).getStatus().equals("5")) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                } else if (((BaseBean) bean).getStatus().equals("105")) {
                                    Toast.makeText(mContext, ((BaseBean) bean).getMsg() + "", Toast.LENGTH_LONG).show();
                                } else {
                                    ToastUtils.show(((BaseBean) bean).getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns null when offline; otherwise it returns the same value call would send as hash for
     * these params.
     */
    public static String getHash(HashMap<String, String> params) {
        param = "";
        hash = "";
        String hashs = null;
        if (HttpUtil.isNetworkConnectedWhitToast()) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                param += "&" + key + "=" + val;
            }
            try {
                hash = Md5.createSign(params).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            hash = Md5.md5(hash);
            Log.e("HTTP", "hash: " + hash);
            hashs = hash;
        }
        return hashs;
    }

    /**
     * successfull is called only for status "0"; defeated is called for transport errors and
     * unparsable replies.
     */
    public interface RequestResult<T> {
        void successfull(String response, int id, T bean);

        void defeated(Call call, Exception exception, int id);
    }
}
