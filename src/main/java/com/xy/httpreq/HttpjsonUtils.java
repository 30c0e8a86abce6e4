/*
 * Reads feature flags from the settings: only the text true, in any letter case, gives true. A
 * JSON true reads as that text, while 1 or yes give false.
 */
package com.xy.httpreq;

import com.callevex.sdk.Configure;
import com.game.main.CmgameApplication;

public class HttpjsonUtils {
    private static final HttpjsonUtils httpjsonUtils = new HttpjsonUtils();

    public static HttpjsonUtils getInstance() {
        return httpjsonUtils;
    }

    /**
     * The settings' boolean; false when absent.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(Configure.getString(CmgameApplication.mContext, key));
    }
}
