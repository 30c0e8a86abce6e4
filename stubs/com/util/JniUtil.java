/*
 * Stand-in for the game's native library, which is not in this source: it holds no value, so
 * every lookup answers null.
 */
package com.util;

public class JniUtil {
    public static String getBundleId(String key) {
        return null;
    }
}
