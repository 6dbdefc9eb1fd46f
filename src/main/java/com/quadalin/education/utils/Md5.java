/*
 * Builds a sorted parameter string and hashes text to lowercase hex MD5.
 */
package com.quadalin.education.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Md5 {

    /**
     * 参数按key排序拼成 k=v&k=v
     */
    public static String createSign(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the entries by key, so {b=2, a=1} becomes "a=1&b=2". Values
        // are appended as they are, with no URL encoding, and a null value appears as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // ORing with 0x100 forces three hex digits and substring(1) drops the first one,
                // which keeps a zero pad: byte 0x0a gives "10a" and then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
