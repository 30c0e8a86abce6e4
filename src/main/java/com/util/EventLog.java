/*
 * Hands integer event codes to the AdReqUtils singleton through one eager instance.
 */
package com.util;

import com.xy.httpreq.AdReqUtils;

/**
 * The game's events, sent as normal events to the backend.
 */
public class EventLog {
    /**
     * AdsTest sees all three codes sent as actionMsg, and the first two are still sent only once
     * after a second spot.
     */
    public static final int GAMEMAIN_FIRST_REQUEST_INTER_CODE = 10001;
    public static final int GAMEMAIN_FIRST_SHOW_INTER_CODE = 10002;
    public static final int GAMEMAIN_FIRST_CLICK_INTER_CODE = 10003;
    private static final EventLog eventLog = new EventLog();

    public static EventLog getInstance() {
        return eventLog;
    }

    public void onEvent(int code) {
        AdReqUtils.getInstance().onEvent(code);
    }
}
