/*
 * Builds the parameters of an app payment order and turns them into the two strings the request
 * needs. buildOrderParamMap puts the business fields into a JSON biz_content value and wraps it
 * with the request-level fields. getToSign and buildOrderParam then read that same map. The first
 * gives the sorted, unencoded string that gets signed. The second gives the key=value query
 * string, with values URL-encoded when asked.
 */
package com.quadalin.education.AliPay;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝App支付请求参数
 */
public class OrderInfoUtil2_0 {

    /**
     * The amount is passed through as a string, unchanged. rsa2 picks "RSA2", otherwise "RSA". The
     * LinkedHashMap keeps the biz_content JSON fields in insertion order. The timestamp is the
     * current local time, formatted with the default locale.
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String subject, String body,
                                                         String amount, String orderNo, String notifyUrl) {
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", amount);
        biz.put("subject", subject);
        biz.put("body", body);
        biz.put("out_trade_no", orderNo);

        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("biz_content", new JSONObject(biz).toString());
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        map.put("version", "1.0");
        map.put("notify_url", notifyUrl);
        return map;
    }

    /**
     * Joins entries as key=value separated by &, in the map's own iteration order; a HashMap does
     * not fix that order. With encode set, only values are URL-encoded as UTF-8, and keys stay as
     * they are. An empty map gives "".
     */
    public static String buildOrderParam(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = entry.getValue();
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is required on every Java platform, so this branch is not expected to
                    // run.
                    throw new RuntimeException(e);
                }
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * Sorts keys in String natural order and appends raw, unencoded values. For the map from
     * buildOrderParamMap this gives
     * "app_id=...&biz_content=...&charset=utf-8&method=alipay.trade.app.pay&notify_url=..." and so
     * on.
     */
    public static String getToSign(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(map.get(key));
        }
        return sb.toString();
    }
}
