/*
 * Stand-in for the vivo ad SDK, which is not in this source: its entry point, and what the
 * stand-in's ads share. Every ad answers on the main looper with a plain placeholder view; a
 * test's own call to failNextLoads makes the next loads fail.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private static int failingLoads = 0;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i("VivoAdManager", "ad SDK initialised, appid " + appId);
    }

    /** Test hook: the next count loads answer with an error. */
    public static void failNextLoads(int count) {
        failingLoads = count;
    }

    /** Logs a load of the slot and tells whether it fails. */
    public static boolean nextLoadFails(String positionId) {
        boolean fails = failingLoads > 0;
        if (fails) {
            failingLoads--;
        }
        Log.i("VivoAdManager", "load " + positionId + (fails ? ": fails" : ""));
        return fails;
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** A placeholder ad: white text on a solid colour. */
    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
