package com.game.main;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VivoSignUtils {
    /**
     * vivo's signature: the pairs with a value, sorted by key and joined as k=v with '&', then
     * '&' and the MD5 of the key; the MD5 of all that, in lowercase hex.
     */
    public static String getVivoSign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // This is natural String order, which is case-sensitive: uppercase keys sort before
        // lowercase.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = params.get(k);
            // Null or empty values are dropped together with their key.
            if (!TextUtils.isEmpty(v)) {
                sb.append(k).append('=').append(v).append('&');
            }
        }
        // For example, a=1 and b=2 give md5("a=1&b=2&" + md5(key)). The trailing '&' stays in
        // front of the key's hash.
        return md5(sb.append(md5(key)).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x keeps leading zeros, so every byte gives two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
