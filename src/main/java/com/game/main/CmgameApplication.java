/*
 * Initializes the vivo game and ad SDKs when the application starts, and only in the main process.
 */
package com.game.main;

import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.util.AppUtil;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zl.properties.MyApplication;

public class CmgameApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        if (AppUtil.isMainProcess(this)) {
            // The union SDK is initialized only when RomUtil.check("VIVO") is true. The ad manager
            // below is initialized either way, using the app id from the vivo id model, and SDK
            // logging is then turned off.
            if (RomUtil.check("VIVO")) {
                VivoUnionSDK.initSdk(this, "", false);
            }
            VivoAdManager.getInstance().init(this, MySDK.getIdModel(PChannel.TAG_VIVO).getAppid());
            VOpenLog.setEnableLog(false);
        }
    }
}
