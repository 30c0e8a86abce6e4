/*
 * On creation the application stores itself in mContext and registers callbacks for every activity
 * of the process. Each resume asks SystemHelper about the foreground state against BaseMain. Each
 * stop that finds the app no longer in the foreground sets isBackHome, and nothing in this class
 * sets it back to false.
 */
package com.zl.properties;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.game.main.BaseMain;
import com.xy.utils.SystemHelper;

/**
 * Base of the game's Application: keeps the application context for the helpers, and notes a
 * return from the home screen so that BaseMain is brought back to the front.
 */
public class MyApplication extends Application {
    public static Context mContext;
    public static boolean isBackHome = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any activity exists, so helpers that read mContext later get the
        // application, not an activity.
        mContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SystemHelper.isRunningForegroundToApp(MyApplication.this, BaseMain.class);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stop between two of the app's own activities leaves isBackHome unchanged while
                // the app stays in front.
                if (!SystemHelper.isRunningForeground(MyApplication.this)) {
                    isBackHome = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
