/*
 * Loads the small Vivo banner and pins it to the bottom of a caller's ViewGroup, wrapped in a
 * shared RelativeLayout. The banner id comes from the vivo model in Configure, not from the
 * caller. The singleton, wrapper layout and handler are its own, separate from the larger
 * banner's. Each call destroys the previous banner, builds one with a 15-second refresh and loads
 * it; failures, clicks and closes lead back to SdkManager.showSmallBanner. The show record carries
 * an extra argument 1, and no template spot follows a show.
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

public class SBannerNewUtils {

    private UnifiedVivoBannerAd mVivoBanner;

    private Activity activity;
    private View adView;
    /**
     * Static, built once in getInstance from the first Activity, and moved between parent groups
     * on each ready callback.
     */
    private static RelativeLayout bannerLayout;
    public static SBannerNewUtils bannerUtils;

    public SBannerNewUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazy singleton with no locking; only the first call's Activity is kept and used for
     * bannerLayout.
     */
    public static SBannerNewUtils getInstance(final Activity activity) {
        if (bannerUtils == null) {
            bannerUtils = new SBannerNewUtils(activity);
            bannerLayout = new RelativeLayout(activity);
            bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return bannerUtils;
    }

    /**
     * 加载并展示小横幅广告
     * @param viewGroup 父布局
     */
    public void setBannerView(final ViewGroup viewGroup) {
        // The id is read from Configure on every call; an empty id ends the call with the current
        // banner left in place.
        String bannerid = Configure.getIdModel("vivo").getBid();
        if (TextUtils.isEmpty(bannerid)) return;
        mviewGroup = viewGroup;
        // The previous banner is destroyed first so only the new one's listener writes the shared
        // fields.
        if(mVivoBanner != null) {
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.req);

        AdParams.Builder builder = new AdParams.Builder(bannerid);
        // SDK rotation every 15 seconds, independent of the handler reload after click or close.
        builder.setRefreshIntervalSeconds(15);
        AdParams adParams = builder.build();
        mVivoBanner = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {

                // 广告加载完毕后，将广告view添加到父布局

                isRequest = true;
                // isRequest set just above lets onAdShow write the show record once for each
                // onAdReady.
                adView = view;
                if (adView != null) {
                    // bannerLayout may still be in a previous parent; both are cleared, and it
                    // leaves that parent, before it is re-added.
                    bannerLayout.removeAllViews();
                    viewGroup.removeAllViews();
                    if (bannerLayout.getParent() != null)
                        ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
                    try {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        // Both adds sit in the try; a failure is logged and the ready and request
                        // records are still written.
                        bannerLayout.addView(adView);
                        viewGroup.addView(bannerLayout, layoutParams);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                    }
                }
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.ready);
                AdReqUtils.getInstance().setRecord(AdType.banner, AdType.request, AdType.unknown, null, bannerid);
            }

            @Override
            public void onAdClick() {
                AdReqUtils.getInstance().setRecord(AdType.banner, AdType.onclick, AdType.unknown, null, bannerid);
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.click);
                // The clicked banner is removed at once and, after refTime seconds (30 when the
                // setting is below 1), the runnable asks for a new one.
                if (mviewGroup != null) destroy(mviewGroup);
                int refTime = Configure.getInt(activity, "refTime");
                if (refTime < 1) {
                    refTime = 30;
                }
                handler.postDelayed(runnable, refTime * 1000);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("=============", "Banner广告错误"+vivoAdError);
                // The count rises before the check, so only the first two failures in a row retry;
                // the third, reaching 3, stops until a show resets it.
                errornum++;
                destroy(viewGroup);

                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.fail);
                if (errornum < 3) {
                    SdkManager.getInstance().showSmallBanner();
                }
            }

            @Override
            public void onAdShow() {
                errornum = 0;
                Log.e("SBannerNewUtils", "onAdShow");
                if (isRequest) {
                    Log.e("SBannerNewUtils", "onAdShow_2");
                    isRequest = false;
                    // Same show record as the larger banner plus a trailing 1.
                    AdReqUtils.getInstance().setRecord(AdType.banner, AdType.show, AdType.unknown, null, bannerid, 1);
                    RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.show);
                }
            }

            @Override
            public void onAdClose() {
                // On close the fallback delay is 15 seconds; a setting of 1 or more is read again
                // and used as is.
                int refTime = Configure.getInt(activity, "refTime");
                if (refTime < 1) {
                    refTime = 15;
                }else{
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
     * Created with the instance, so its posts run on the Looper of the constructing thread.
     */
    Handler handler = new Handler();
    private ViewGroup mviewGroup;
    private boolean isRequest = false;
    /**
     * Reload step: clears other queued copies, tears the banner down and requests a small banner;
     * it does nothing if no group was ever set.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) handler.removeCallbacks(runnable);
            if (mviewGroup != null) {
                destroy(mviewGroup);
                SdkManager.getInstance().showSmallBanner();
            }
        }
    };
    private int errornum = 0;

    /**
     * Cancels a queued reload, destroys any live SDK banner and empties both the shared wrapper
     * and the given group.
     */
    public void destroy(ViewGroup viewGroup){
        if (handler != null) handler.removeCallbacks(runnable);
        if (mVivoBanner != null){
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
        adView = null;
        bannerLayout.removeAllViews();
        viewGroup.removeAllViews();
    }
}
