/*
 * Reads the installed versionCode from the package manager; any failure, such as a missing
 * package, returns 0.
 */
package com.xy.utils;

import android.content.Context;

public class DeviceUtils {
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
