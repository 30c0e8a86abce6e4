/*
 * Routes the game's ad requests to the vivo ad utilities. init stores the activity and banner
 * container in the shared instance, and each show method passes them on, so init has to run first
 * or null is handed over. The slot ids are looked up on every call from the vivo object of the
 * settings: the banner takes bid, the interstitial sid and the video interstitial vsid, while the
 * small banner is given only the container.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.manager.vivo.BannerNewUtils;
import com.callevex.manager.vivo.InterstNewUtils;
import com.callevex.manager.vivo.InterstVideoUtils;
import com.callevex.manager.vivo.SBannerNewUtils;
import com.callevex.sdk.Configure;
import com.callevex.sdk.IdModel;
import com.callevex.util.PChannel;

/**
 * The game's entry to the vivo ads, with the ids of the settings.
 */
public class SdkManager {
    private static SdkManager instance;
    /**
     * Set by the first interstitial close, when interCout takes the settings' interShowCount.
     */
    public static boolean isFirstInter = true;
    public static int interCout = 0;
    private Activity activity;
    private ViewGroup bannerContainer;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Activity activity, ViewGroup bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
    }

    /**
     * A new IdModel is built on each call over the cached settings, and an absent vivo object
     * gives empty ids.
     */
    private IdModel ids() {
        return Configure.getIdModel(PChannel.TAG_VIVO);
    }

    public void showBanner() {
        BannerNewUtils.getInstance(activity).setBannerView(ids().getBid(), bannerContainer);
    }

    public void showSmallBanner() {
        SBannerNewUtils.getInstance(activity).setBannerView(bannerContainer);
    }

    public void showSpot() {
        InterstNewUtils.getInstance(activity).setInterst(ids().getSid());
    }

    public void showHideTemplateSpot() {
        InterstVideoUtils.getInstance(activity).setShowVideo(ids().getVsid());
    }
}
