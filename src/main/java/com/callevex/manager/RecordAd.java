package com.callevex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.main.CmgameApplication;
import com.umeng.analytics.game.UMGameAgent;

/**
 * Records ad steps and game events as Umeng events, their id the parts joined with '_'.
 */
public class RecordAd {
    public enum Type {Banner, Spot, Splash}

    public enum Action {req, ready, fail, show, click}

    public static void record(Context context, Type type, Action action) {
        // The id is the enum names as declared, so Banner and show give "Banner_show". Renaming a
        // constant changes the event id.
        UMGameAgent.onEvent(context, type + "_" + action);
    }

    public static void setUmEvent(String... parts) {
        // The parts are joined in the order given, and an empty parts array gives an empty id.
        UMGameAgent.onEvent(CmgameApplication.mContext, TextUtils.join("_", parts));
    }
}
