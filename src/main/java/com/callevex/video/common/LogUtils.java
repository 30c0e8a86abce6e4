/*
 * Logs at debug level under the tag LogUtils; a null message prints as null.
 */
package com.callevex.video.common;

import android.util.Log;

public class LogUtils {
    public static void log(String msg) {
        Log.d("LogUtils", String.valueOf(msg));
    }
}
