/*
 * Loads configure.json from assets on first use and caches the parsed object for the process.
 * Every getter reads through that cache with opt lookups, so a missing key gives an empty string
 * or 0. A read or parse failure is logged and an empty object is cached, so the file is not tried
 * again and every lookup returns those defaults.
 */
package com.callevex.sdk;

import android.content.Context;
import android.util.Log;

import com.game.main.CmgameApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The channel's settings, read once from assets/configure.json.
 */
public class Configure {
    private static JSONObject settings;

    private static synchronized JSONObject settings(Context context) {
        if (settings == null) {
            try (InputStream in = context.getAssets().open("configure.json")) {
                // The delimiter \A makes next() return the whole stream as one token.
                settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                Log.e("Configure", "configure.json: " + e);
                settings = new JSONObject();
            }
        }
        return settings;
    }

    public static String getString(Context context, String key) {
        return settings(context).optString(key);
    }

    public static int getInt(Context context, String key) {
        return settings(context).optInt(key);
    }

    public static int getAscribeto(String key) {
        return getInt(CmgameApplication.mContext, key);
    }

    public static String getChannel(Context context) {
        return getString(context, "channel");
    }

    public static IdModel getIdModel(String channel) {
        JSONObject ids = settings(CmgameApplication.mContext).optJSONObject(channel);
        return new IdModel(ids == null ? new JSONObject() : ids);
    }
}
