/*
 * Reads the protocol consent flag from the private preferences file shared_info, through one
 * process-wide instance.
 */
package com.callevex.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user has agreed to, kept on the device.
 */
public class SharedInfoService {
    private static SharedInfoService instance;
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getSharedPreferences("shared_info", Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity that happened to
            // pass it in.
            instance = new SharedInfoService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * False until the key has been stored.
     */
    public boolean getIsAgreeProtocol() {
        return preferences.getBoolean("isAgreeProtocol", false);
    }
}
