/*
 * Loads a Vivo video interstitial for an ad id and plays it in the stored activity once it is
 * ready. setShowVideo builds a new ad per call, attaches a media listener whose callbacks are all
 * empty, calls loadVideoAd and records the request through AdReqUtils. The ad listener records
 * clicks and shows, only logs failures, and on close uses the same SdkManager counter as the plain
 * interstitial to chain more spots.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.EventTypeEnum;

public class InterstVideoUtils {
    private static InterstVideoUtils interstUtils;
    private Activity activity;
    public static String TAG = "Vivo_InterstUtils";
    /**
     * 视频插屏广告.
     */

    private UnifiedVivoInterstitialAd mUnifiedVivoInterstitialAd;
    private int errornum = 0;

    public InterstVideoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazy singleton; the first Activity passed is used to load and play every later video.
     */
    public static InterstVideoUtils getInstance(final Activity activity) {
        if (interstUtils == null) {
            interstUtils = new InterstVideoUtils(activity);
        }
        return interstUtils;
    }

    public void setShowVideo(final String interstAdId) {
        if (TextUtils.isEmpty(interstAdId))
            return;

        AdParams.Builder builder = new AdParams.Builder(interstAdId);
        AdParams adParams = builder.build();

        // Each listener plays its own ad, not a newer one that a later call left in the field.
        final UnifiedVivoInterstitialAd[] ad = new UnifiedVivoInterstitialAd[1];
        // 加载视频插屏
        mUnifiedVivoInterstitialAd = ad[0] = new UnifiedVivoInterstitialAd(activity, adParams,
                new UnifiedVivoInterstitialAdListener() {

                    @Override
                    public void onAdReady() {

                        // Playback starts directly from the ready callback, using the stored
                        // Activity.
                        ad[0].showVideoAd(activity);

                    }

                    @Override
                    public void onAdClick() {
                        AdReqUtils.getInstance().setRecord(AdType.videospot, AdType.onclick, AdType.unknown, null, interstAdId);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {

                        // A failure is only logged; no retry and no failure record follow.
                        Log.e("=======", "视频插屏==="+vivoAdError.toString());
                    }

                    @Override
                    public void onAdShow() {

                        errornum = 0;
                        AdReqUtils.getInstance().setRecord(AdType.videospot, AdType.show, AdType.unknown, null, interstAdId);
                        // Besides the show record, a SPOST_VIEW_AD common event is sent on every
                        // show.
                        AdReqUtils.getInstance().setCommonEvent(EventTypeEnum.SPOST_VIEW_AD.getType());
                    }

                    @Override
                    public void onAdClose() {
                        // The same SdkManager statics as the plain interstitial, so closes of
                        // either kind draw on one spot budget: the first close seeds it from
                        // interShowCount, and each close above 0 takes one.
                        if (SdkManager.isFirstInter) {
                            SdkManager.interCout = Configure.getInt(activity, "interShowCount");
                            SdkManager.isFirstInter = false;
                        }
                        if (SdkManager.interCout > 0) {
                            SdkManager.getInstance().showSpot();
                            SdkManager.interCout--;
                        }
                    }

                });

        // The media listener is attached before loadVideoAd; none of its callbacks does anything.
        mUnifiedVivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {

            }

            @Override
            public void onVideoCached() {

            }
        });

        // 调用load方法加载广告
        mUnifiedVivoInterstitialAd.loadVideoAd();
        // Recorded for every non-empty id as soon as loading starts, before any callback result.
        AdReqUtils.getInstance().setRecord(AdType.videospot, AdType.request, AdType.unknown, null, interstAdId);
    }
}
