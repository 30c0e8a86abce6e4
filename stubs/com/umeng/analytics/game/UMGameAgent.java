/*
 * Stand-in for Umeng's game analytics, which is not in this source: it logs each event.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("UMGameAgent", "event " + eventId);
    }
}
