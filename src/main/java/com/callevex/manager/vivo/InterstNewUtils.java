/*
 * Loads a Vivo interstitial for an ad id and shows it as soon as it is ready, recording each
 * stage. setInterst builds a new ad per call, starts loadAd, then writes request records and a
 * once-a-day first-request event. The listener records shows and clicks the same way, each guarded
 * by a date kept in SpUtils. After a failure it retries through SdkManager.showSpot while fewer
 * than three failures in a row have been seen. On close it chains further spots from the shared
 * SdkManager.interCout counter.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.callevex.manager.RecordAd;
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.util.EventLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InterstNewUtils {
    /**
     * Lazy singleton; the Activity from the first call serves all later loads.
     */
    private static InterstNewUtils interstUtils;
    private Activity activity;
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Failures since the last show, shared by every load on this instance.
     */
    private int errornum = 0;

    public InterstNewUtils(Activity activity) {
        this.activity = activity;
    }

    public static InterstNewUtils getInstance(final Activity activity) {
        if (interstUtils == null) {
            interstUtils = new InterstNewUtils(activity);
        }
        return interstUtils;
    }

    public void setInterst(final String interstAdId) {
        if (TextUtils.isEmpty(interstAdId))
            return;
        // Today's date captured at call time; every callback of this load compares against this
        // value, even one that runs after midnight.
        final String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AdParams.Builder builder = new AdParams.Builder(interstAdId);
        AdParams adParams = builder.build();
        // Each listener shows its own ad, not a newer one that a later call left in the field.
        final UnifiedVivoInterstitialAd[] ad = new UnifiedVivoInterstitialAd[1];
        //加载插屏广告
        interstitialAd = ad[0] = new UnifiedVivoInterstitialAd(activity, adParams,
                new UnifiedVivoInterstitialAdListener() {

                    @Override
                    public void onAdReady() {
                        // The ad is shown straight from the ready callback; no other code calls
                        // showAd.
                        ad[0].showAd();
                        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.ready);
                    }

                    @Override
                    public void onAdClose() {
                        // interCout is seeded from interShowCount only while isFirstInter is set;
                        // each close that finds it above 0 requests one spot and decrements it.
                        // Example: interShowCount 2 gives a spot on that close (2 to 1) and one
                        // more on the next (1 to 0), then none.
                        if (SdkManager.isFirstInter) {
                            SdkManager.interCout = Configure.getInt(activity, "interShowCount");
                            SdkManager.isFirstInter = false;
                        }
                        Log.e("sdfsdfds", SdkManager.interCout + "InterstNewUtils====onAdClose" + interstAdId);
                        if (SdkManager.interCout > 0) {
                            SdkManager.getInstance().showSpot();
                            SdkManager.interCout--;
                        }

                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        Log.e("=============", "插屏广告错误" + vivoAdError);
                        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.fail);

                        // Checked before the increment, so failures seeing 0, 1 and 2 retry, three
                        // in all, and the fourth in a row, seeing 3, stops.
                        if (errornum < 3) {
                            SdkManager.getInstance().showSpot();
                        }
                        errornum++;
                    }

                    @Override
                    public void onAdShow() {
                        errornum = 0;

                        AdReqUtils.getInstance().setRecord(AdType.spot, AdType.show, AdType.unknown, null, interstAdId);
                        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.show);

                        String preSysInterShowDate = SpUtils.getStr(activity, "preSysInterShowDate");
                        // A null, empty or different stored date means no show was logged today;
                        // the event fires and today's date is saved, so it fires once per date.
                        if (preSysInterShowDate == null || preSysInterShowDate.equals("")
                                || !preSysInterShowDate.equals(nowDate)) { // 第一次上报

                            EventLog.getInstance().onEvent(EventLog.GAMEMAIN_FIRST_SHOW_INTER_CODE);
                            SpUtils.put(activity, "preSysInterShowDate", nowDate);
                        }

                    }

                    @Override
                    public void onAdClick() {

                        AdReqUtils.getInstance().setRecord(AdType.spot, AdType.onclick, AdType.unknown, null, interstAdId);
                        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.click);

                        String preSysInterClickDate = SpUtils.getStr(activity, "preSysInterClickDate");
                        if (preSysInterClickDate == null || preSysInterClickDate.equals("")
                                || !preSysInterClickDate.equals(nowDate)) { // 第一次上报

                            EventLog.getInstance().onEvent(EventLog.GAMEMAIN_FIRST_CLICK_INTER_CODE);
                            SpUtils.put(activity, "preSysInterClickDate", nowDate);
                        }
                    }


                });
        // The request records and daily event below are written right after loadAd starts,
        // whatever the load's outcome.
        interstitialAd.loadAd();

        AdReqUtils.getInstance().setRecord(AdType.spot, AdType.request, AdType.unknown, null, interstAdId);
        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.req);

        // Same once-per-date check as for show and click, keyed on its own stored date.
        String preSysInterRequestDate = SpUtils.getStr(activity, "preSysInterRequestDate");
        if (preSysInterRequestDate == null || preSysInterRequestDate.equals("")
                || !preSysInterRequestDate.equals(nowDate)) { // 第一次上报

            EventLog.getInstance().onEvent(EventLog.GAMEMAIN_FIRST_REQUEST_INTER_CODE);
            SpUtils.put(activity, "preSysInterRequestDate", nowDate);
        }

    }


}
