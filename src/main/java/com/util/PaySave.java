package com.util;

import android.provider.Settings;

import com.game.main.CmgameApplication;

public class PaySave {
    /**
     * The user's identity for an order: the device's ANDROID_ID.
     */
    public static String userInfo() {
        // The id is read on each call through the application context.
        return Settings.Secure.getString(CmgameApplication.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
