/*
 * Loads a Vivo unified banner for a given ad id, wraps its view in one shared RelativeLayout and
 * pins that to the bottom of a caller's ViewGroup. The instance from getInstance holds the live
 * banner, the target group and a Handler. setBannerView destroys any earlier banner, then builds a
 * new one with a 15-second refresh interval and calls loadAd. The listener records each stage
 * through RecordAd and AdReqUtils, and retries through SdkManager.showBanner after a failure.
 * After a click or a close it posts a reload runnable on the handler, which destroy cancels.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callevex.manager.RecordAd;
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.callevex.video.common.LogUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

public class BannerNewUtils {

    /**
     * The live banner; setBannerView replaces it and destroy nulls it, so one instance keeps at
     * most one.
     */
    private UnifiedVivoBannerAd mVivoBanner;

    private Activity activity;
    private View adView;
    /**
     * Static and built once in getInstance from the first Activity; it holds the ad view and moves
     * from parent to parent on each ready callback.
     */
    private static RelativeLayout bannerLayout;
    public static BannerNewUtils bannerUtils;

    public BannerNewUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazy singleton with no locking; the Activity argument counts only on the first call, which
     * also builds bannerLayout, and later callers get that first instance.
     */
    public static BannerNewUtils getInstance(final Activity activity) {
        if (bannerUtils == null) {
            bannerUtils = new BannerNewUtils(activity);
            bannerLayout = new RelativeLayout(activity);
            bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return bannerUtils;
    }

    /**
     * 加载并展示横幅广告
     *
     * @param viewGroup 父布局
     */
    public void setBannerView(final String bannerid, final ViewGroup viewGroup) {
        // A null or empty id returns at once, leaving the current banner and target group
        // untouched.
        if (TextUtils.isEmpty(bannerid))
            return;
        mviewGroup = viewGroup;
        // The old banner is destroyed before a new one is built, so its listener stops reporting
        // into the shared fields.
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.req);

        AdParams.Builder builder = new AdParams.Builder(bannerid);
        // SDK-side rotation every 15 seconds, separate from the handler reload that follows a
        // click or close.
        builder.setRefreshIntervalSeconds(15);
        AdParams adParams = builder.build();
        mVivoBanner =
                new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View view) {

                        // 广告加载完毕后，将广告view添加到父布局

                        isRequest = true;
                        // isRequest, set just above, lets onAdShow report a show once for each
                        // onAdReady.
                        adView = view;
                        if (adView != null) {
                            // Both are cleared first, and bannerLayout leaves the old parent it can
                            // still be attached to; addView on a view that has a parent throws.
                            bannerLayout.removeAllViews();
                            viewGroup.removeAllViews();
                            if (bannerLayout.getParent() != null)
                                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
                            try {
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                // Full width, wrapped height, bottom centre when the parent lays
                                // children out as a FrameLayout.
                                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                bannerLayout.addView(adView);
                                viewGroup.addView(bannerLayout, layoutParams);
                            } catch (Exception e) {
                                // A failed add is only logged; the ready records below are still
                                // written.
                                LogUtils.log(e.getMessage());
                            }
                        }
                        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.ready);
                        // The request record is written when the ad is ready, not when loadAd is
                        // called.
                        AdReqUtils.getInstance().setRecord(AdType.banner, AdType.request, AdType.unknown, null, bannerid);

                    }

                    @Override
                    public void onAdClick() {
                        AdReqUtils.getInstance().setRecord(AdType.banner, AdType.onclick, AdType.unknown, null, bannerid);
                        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.click);
                        // mviewGroup is the group from the latest setBannerView; the clicked
                        // banner is removed at once.
                        if (mviewGroup != null) {
                            destroy(mviewGroup);
                        }
                        // A stored value below 1 falls back to 30, so with no setting the reload
                        // fires 30,000 ms after the click.
                        int refTime = Configure.getInt(activity, "refTime");
                        if (refTime < 1) {
                            refTime = 30;
                        }
                        handler.postDelayed(runnable, refTime * 1000);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        Log.e("=============", "Banner广告错误" + vivoAdError);
                        // Consecutive failures, reset in onAdShow. Since the count rises before
                        // the check, the first two failures in a row retry (1 and 2 pass) and the
                        // third, at 3, stops.
                        errornum++;
                        destroy(viewGroup);

                        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.fail);
                        if (errornum < 3) {
                            SdkManager.getInstance().showBanner();
                        }

                    }

                    @Override
                    public void onAdShow() {
                        errornum = 0;
                        Log.e("BannerNewUtils", "onAdShow");
                        if (isRequest) {
                            Log.e("BannerNewUtils", "onAdShow_2");
                            isRequest = false;
                            AdReqUtils.getInstance().setRecord(AdType.banner, AdType.show, AdType.unknown, null, bannerid);
                            RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.show);
                        }
                        // After each show a template spot is requested after spotRefTime seconds,
                        // 5 when the setting is below 1.
                        int spotRefTime = Configure.getInt(activity, "spotRefTime");
                        if (spotRefTime < 1) {
                            spotRefTime = 5;

                        } else {
                            spotRefTime = Configure.getInt(activity, "spotRefTime");
                        }

                        // This Handler is not the shared one, so destroy and the reload runnable
                        // do not cancel the spot request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SdkManager.getInstance().showHideTemplateSpot();
                            }
                        }, spotRefTime * 1000);
                    }

                    @Override
                    public void onAdClose() {
                        // On close the fallback delay is 15 seconds, against 30 after a click.
                        int refTime = Configure.getInt(activity, "refTime");
                        if (refTime < 1) {
                            refTime = 15;
                        } else {
                            refTime = Configure.getInt(activity, "refTime");
                        }
                        if (handler != null)
                            handler.postDelayed(runnable, refTime * 1000);
                    }


                });

        // 调用load()方法进行广告拉取
        mVivoBanner.loadAd();
    }

    /**
     * Built during field initialisation, so it runs posts on the Looper of the thread that creates
     * the instance; click, close, reload and destroy all use it.
     */
    Handler handler = new Handler();
    private ViewGroup mviewGroup;
    private boolean isRequest = false;
    /**
     * Reload step: drops any other queued copy, tears the banner down and asks SdkManager for a
     * new one; it does nothing if setBannerView never set a group.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null)
                handler.removeCallbacks(runnable);
            if (mviewGroup != null) {
                destroy(mviewGroup);
                SdkManager.getInstance().showBanner();
            }
        }
    };
    private int errornum = 0;

    /**
     * Cancels a queued reload, destroys the SDK banner if one exists and empties both the shared
     * wrapper and the given group.
     */
    public void destroy(ViewGroup viewGroup) {
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
        adView = null;
        bannerLayout.removeAllViews();
        viewGroup.removeAllViews();
    }
}
