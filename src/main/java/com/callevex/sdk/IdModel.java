package com.callevex.sdk;

import org.json.JSONObject;

/**
 * A channel's ids in the settings: the app and each ad slot.
 */
public class IdModel {
    private final JSONObject ids;

    /**
     * The getters read the object on each call, and an absent id reads as empty.
     */
    public IdModel(JSONObject ids) {
        this.ids = ids;
    }

    public String getAppid() {
        return ids.optString("appid");
    }

    public String getBid() {
        return ids.optString("bid");
    }

    public String getSpsid() {
        return ids.optString("spsid");
    }

    public String getSid() {
        return ids.optString("sid");
    }

    public String getVsid() {
        return ids.optString("vsid");
    }
}
