/*
 * Stand-in for the vivo ad SDK's interstitial and video interstitial. A load answers on the main
 * looper: failed when a test asked for it, else ready. A show opens a dialog with a placeholder
 * ad: tapping it is a click, dismissing the dialog closes the ad. No video plays.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fails = VivoAdManager.nextLoadFails(adParams.getPositionId());
        VivoAdManager.post(() -> {
            if (fails) {
                listener.onAdFailed(new VivoAdError(402, "no interstitial for " + adParams.getPositionId()));
            } else {
                listener.onAdReady();
            }
        }, 0);
    }

    public void loadVideoAd() {
        loadAd();
    }

    /**
     * The listener is dropped, so no video callback ever fires, unlike the SDK, which reports
     * video events through it.
     */
    public void setMediaListener(MediaListener mediaListener) {
    }

    public void showAd() {
        show(activity, "Interstitial ad ", Color.rgb(200, 90, 30));
    }

    public void showVideoAd(Activity activity) {
        show(activity, "Video ad ", Color.rgb(120, 40, 160));
    }

    private void show(Activity activity, String text, int color) {
        Dialog dialog = new Dialog(activity);
        TextView ad = VivoAdManager.placeholder(activity, text + adParams.getPositionId(), color);
        ad.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
    }
}
