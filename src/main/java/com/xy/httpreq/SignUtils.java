/*
 * The nonce is a random UUID's 32 hex digits without dashes, and the time is in epoch
 * milliseconds.
 */
package com.xy.httpreq;

import java.util.UUID;

public class SignUtils {
    public static String getNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
