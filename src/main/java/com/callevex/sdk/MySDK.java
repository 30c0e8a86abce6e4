/*
 * Facade over the channel ids from Configure and the integers SpUtils keeps in sp_config, where a
 * missing key reads as 0; one eager instance serves the integer calls.
 */
package com.callevex.sdk;

import android.content.Context;

import com.xy.utils.SpUtils;

public class MySDK {
    private static final MySDK sdk = new MySDK();

    public static IdModel getIdModel(String channel) {
        return Configure.getIdModel(channel);
    }

    public static MySDK getSDK() {
        return sdk;
    }

    public void put(Context context, String key, int value) {
        SpUtils.put(context, key, value);
    }

    public int get(Context context, String key) {
        return SpUtils.getInt(context, key);
    }
}
