/*
 * Stand-in for the vivo ad SDK's splash ad. A load answers on the main looper: no ad when a test
 * asked for it, else a placeholder with the app's title fills the activity (a tap is a click),
 * and the ad is dismissed 5 seconds later, as its countdown ends.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private boolean closed = false;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final boolean fails = VivoAdManager.nextLoadFails(params.positionId);
        VivoAdManager.post(() -> {
            if (fails) {
                listener.onNoAD(new AdError(402, "no splash for " + params.positionId));
                return;
            }
            TextView ad = VivoAdManager.placeholder(activity, params.appTitle, Color.rgb(20, 140, 90));
            ad.setOnClickListener(v -> listener.onADClicked());
            activity.setContentView(ad);
            listener.onADPresent();
            VivoAdManager.post(() -> {
                if (!closed) {
                    listener.onADDismissed();
                }
            }, SHOW_MILLIS);
        }, 0);
    }

    public void close() {
        closed = true;
    }
}
