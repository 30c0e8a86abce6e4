/*
 * Static helpers that ask Android's PackageManager and ActivityManager about installed packages,
 * running tasks and running processes. They act on the answers by bringing this app's task
 * forward, killing a named process with a shell command, or relaunching an activity. The class
 * holds no state of its own. Only isRunningForegroundToApp reads the static
 * CmgameApplication.isBackHome flag, and it also clears it, so whatever sets that flag decides
 * when a relaunch happens.
 */
package com.xy.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.game.main.CmgameApplication;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SystemHelper {

    /**
     * 判断包名指定的应用是否安装
     */
    public static boolean appIsExist(Context context, String packageNameTarget) {
        boolean isExist = false;
        // A blank or whitespace-only name returns false without querying packages; a null name
        // throws on trim.
        if ("".equals(packageNameTarget.trim())) {
            return isExist;
        } else {
            final PackageManager packageManager = context.getPackageManager();
            // 获取系统中安已经安装的所有软件信息
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            // 遍历每个包获取包名
            for (int i = 0; i < packages.size(); i++) {
                final PackageInfo packageInfo = packages.get(i);
                // 判断是否存在，如果存在就退出循环，返回结果
                if (packageInfo.packageName.equals(packageNameTarget)) {
                    // The match is exact and case-sensitive, and the first hit ends the scan.
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;

    }

    // 设置应用到最前端
    public static void setTopApp(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are scanned, matched by their top activity's package; flag 0
        // moves the task without extra options.
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo ti : appTask) {
            if (ti.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(ti.id, 0);
                break;
            }
        }
    }

    public static void killProcessByPid(final Context context,
                                        String myProcess) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        int pid = 0;
        for (RunningAppProcessInfo ti : processes) {
            Log.e("================", ti.processName + "==");
            // The loop has no break, so every process with this exact name is killed, each under
            // its own pid.
            if (myProcess.equals(ti.processName)) {
                pid = ti.pid;
                // For pid 1234 this builds "kill -9 1234\n"; exec splits on whitespace, so the
                // trailing newline adds no argument.
                String kill = "kill -9" + " " + pid;
                kill = kill + "\n";
                Runtime runtime = Runtime.getRuntime();
                try {
                    Process proc = runtime.exec(kill);
                    // waitFor blocks until the command ends; a nonzero exit is only printed and
                    // exceptions are only logged, so the loop always goes on.
                    if (proc.waitFor() != 0) {
                        System.err.println("exit value = " + proc.exitValue());
                    }
                    proc.destroy();
                } catch (Exception e) {
                    Log.e("==========", e.toString());
                }
            }
        }

    }

    /**
     * 判断进程是否在前台运行
     */
    public static boolean isRunningForeground(final Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        boolean isForeground = false;
        for (RunningAppProcessInfo ti : processes) {
            Log.e("===========", ti.processName + "ppp");
            // Only the process named as the app's main process counts, and only at
            // IMPORTANCE_FOREGROUND; the app's other processes are ignored.
            if (ti.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && ti.processName.equals(ctx.getApplicationInfo().processName)) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    // 若已返回桌面，则将本应用任务移到前台并重新启动指定的 Activity
    public static boolean isRunningForegroundToApp(final Context ctx, Class c) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        boolean isHome = false;
        // Only the first 20 tasks are scanned, matched by base activity package rather than top
        // activity.
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(20);

        for (ActivityManager.RunningTaskInfo ti : appTask) {
            Log.e("sdfsdf",
                    ti.baseActivity.getPackageName() + "+++=====onActivityResumed========" + ctx.getPackageName());
            if (ti.baseActivity.getPackageName().equals(ctx.getPackageName())) {
                if (CmgameApplication.isBackHome) {
                    // The flag is cleared before relaunching, so at most one matching task
                    // triggers a relaunch, and true is returned only then.
                    CmgameApplication.isBackHome = false;
                    am.moveTaskToFront(ti.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    Intent intent = new Intent(ctx, c);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setAction(Intent.ACTION_MAIN);
                    // REORDER_TO_FRONT brings an existing instance of c forward instead of
                    // stacking a new one; NEW_TASK lets a non-Activity context start it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    isHome = true;

                }
            }

        }
        return isHome;
    }
}
