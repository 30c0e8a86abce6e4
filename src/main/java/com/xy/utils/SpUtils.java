/*
 * All values live in the private preferences file sp_config; a missing int reads as 0 and a
 * missing string as empty.
 */
package com.xy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept on the device across launches.
 */
public class SpUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static String getStr(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * Integers are stored as ints and anything else as its text, so a stored Long or Boolean reads
     * back only through getStr. apply writes to disk in the background.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
