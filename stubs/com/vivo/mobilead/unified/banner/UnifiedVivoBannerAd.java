/*
 * Stand-in for the vivo ad SDK's banner. A load answers on the main looper: failed when a test
 * asked for it, else ready with a placeholder banner, shown once it is on screen. Tapping the
 * placeholder is a click; tapping its close word hides it and closes the ad.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed = false;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fails = VivoAdManager.nextLoadFails(adParams.getPositionId());
        VivoAdManager.post(() -> {
            if (destroyed) {
                return;
            }
            if (fails) {
                listener.onAdFailed(new VivoAdError(402, "no banner for " + adParams.getPositionId()));
                return;
            }
            final LinearLayout banner = new LinearLayout(activity);
            TextView ad = VivoAdManager.placeholder(activity, "Banner ad " + adParams.getPositionId(), Color.rgb(33, 99, 200));
            ad.setOnClickListener(v -> listener.onAdClick());
            TextView close = VivoAdManager.placeholder(activity, "Close", Color.DKGRAY);
            close.setOnClickListener(v -> {
                banner.setVisibility(View.GONE);
                listener.onAdClose();
            });
            banner.addView(ad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            banner.addView(close);
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(banner);
        }, 0);
    }

    public void destroy() {
        destroyed = true;
    }
}
