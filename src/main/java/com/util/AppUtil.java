package com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {
    /**
     * Whether this process is the app's main one, named as its package.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Only the entry with this pid decides the answer. A pid not listed gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
