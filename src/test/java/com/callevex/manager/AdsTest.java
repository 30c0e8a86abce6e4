/*
 * Robolectric tests that start the game through GameRun and call SdkManager's show methods. They
 * then check the views and dialogs shown, the log lines counted with logged, and the backend
 * requests checked with request, sent and waitFor. Time moves only when the main looper is idled,
 * so each delay is tested by advancing the clock to just before and just at the expected second.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.main.BaseMain;
import com.game.main.GameRun;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AdsTest extends GameRun {
    private static final String AD_RECORD = "/app/events/adRecord";

    /**
     * Advances the main looper's clock by whole seconds, running every delayed task that falls
     * due.
     */
    private static void after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The banner under BaseMain's container, or null. */
    private static ViewGroup banner(BaseMain game) {
        // The content view's first child is the FrameLayout that BaseMain set as its content and
        // gave SdkManager as the banner container.
        ViewGroup container = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        if (container.getChildCount() == 0) {
            return null;
        }
        // The banner is the first child of the container's first child; its child 0 takes the ad
        // click and its child 1 closes it, as the reload test uses them.
        return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static TextView ad(Dialog dialog) {
        return (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String adText(Dialog dialog) {
        return ad(dialog).getText().toString();
    }

    /**
     * Counts Umeng events by the name RecordAd builds, with type and action joined by an
     * underscore, such as Banner_show.
     */
    private static long umeng(String event) {
        return logged("UMGameAgent", "event " + event);
    }

    @Test
    public void bannerShowsReportsAndThenTheVideoSpot() {
        BaseMain game = startGame();
        SdkManager.getInstance().showBanner();
        idle();
        assertEquals(View.VISIBLE, banner(game).getVisibility());
        assertEquals(1, logged("VivoAdManager", "load banner0001"));
        request(AD_RECORD, "\"action\":\"request\",\"location\":\"unknown\",\"type\":\"banner\",\"advertId\":\"banner0001\"");
        request(AD_RECORD, "\"action\":\"show\"");
        assertEquals(1, umeng("Banner_req"));
        assertEquals(1, umeng("Banner_ready"));
        assertEquals(1, umeng("Banner_show"));
        // The video spot follows a shown banner after five seconds: no video load at four, and its
        // dialog at five.
        after(4);
        assertEquals(0, logged("VivoAdManager", "load video0001"));
        after(1);
        assertEquals("Video ad video0001", adText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void bannerReloadsThirtySecondsAfterClickAndFifteenAfterCloseWithoutRefTime() throws Exception {
        // With refTime removed from the settings, the reload delays are 30 seconds after a click
        // and 15 after a close.
        setting("refTime", null);
        BaseMain game = startGame();
        SdkManager.getInstance().showBanner();
        idle();
        banner(game).getChildAt(0).performClick();
        request(AD_RECORD, "\"action\":\"onclick\"");
        assertEquals(1, umeng("Banner_click"));
        assertEquals(null, banner(game));
        // A click removes the banner; it must still be absent at 29 seconds and back at 30.
        after(29);
        assertEquals(null, banner(game));
        after(1);
        ViewGroup reloaded = banner(game);
        assertEquals(View.VISIBLE, reloaded.getVisibility());

        reloaded.getChildAt(1).performClick();
        assertEquals(View.GONE, reloaded.getVisibility());
        after(14);
        assertEquals(reloaded, banner(game));
        after(1);
        assertNotSame(reloaded, banner(game));
        // There are three loads: the first, the reload after the click and the reload after the
        // close.
        assertEquals(3, logged("VivoAdManager", "load banner0001"));
    }

    @Test
    public void bannerRetriesStopAfterTheThirdFailureInARow() {
        BaseMain game = startGame();
        // Five failures are queued, but only three loads run, and each is logged to Umeng as
        // Banner_fail.
        VivoAdManager.failNextLoads(5);
        SdkManager.getInstance().showBanner();
        after(1);
        assertEquals(3, logged("VivoAdManager", "load banner0001: fails"));
        assertEquals(3, umeng("Banner_fail"));
        assertEquals(null, banner(game));
    }

    @Test
    public void smallBannerShowsWithTheVivoBannerId() {
        BaseMain game = startGame();
        SdkManager.getInstance().showSmallBanner();
        idle();
        assertEquals(View.VISIBLE, banner(game).getVisibility());
        request(AD_RECORD, "\"action\":\"show\",\"location\":\"unknown\",\"type\":\"banner\",\"advertId\":\"banner0001\"");
        assertEquals(1, umeng("Banner_show"));
    }

    @Test
    public void bothBannersMoveIntoTheContainerOfANewGameScreen() {
        // Each banner kind is shown on one game screen and again after a second startGame, and
        // must then be visible in the new screen's container.
        Runnable[] shows = {() -> SdkManager.getInstance().showBanner(), () -> SdkManager.getInstance().showSmallBanner()};
        for (Runnable show : shows) {
            startGame();
            show.run();
            idle();
            BaseMain game = startGame();
            show.run();
            idle();
            assertEquals(View.VISIBLE, banner(game).getVisibility());
        }
    }

    @Test
    public void spotShowsReportsAndSendsEachDaysFirstEventsOnce() {
        startGame();
        SdkManager.getInstance().showSpot();
        idle();
        Dialog spot = ShadowDialog.getLatestDialog();
        assertEquals("Interstitial ad inter0001", adText(spot));
        ad(spot).performClick();
        request(AD_RECORD, "\"action\":\"onclick\",\"location\":\"unknown\",\"type\":\"spot\"");
        // By the first click, each of the codes 10001 to 10003 has gone to normalevent.
        for (int code = 10001; code <= 10003; code++) {
            request("/app/events/normalevent", "actionMsg=" + code);
        }
        SdkManager.getInstance().showSpot();
        idle();
        // Reports go out on the HTTP thread, so the test waits until the second show is recorded
        // before counting.
        waitFor(() -> sent(AD_RECORD, "\"action\":\"show\",\"location\":\"unknown\",\"type\":\"spot\"") == 2);
        assertEquals(2, sent(AD_RECORD, "\"action\":\"request\",\"location\":\"unknown\",\"type\":\"spot\""));
        // The second spot repeats the request and show reports but not the first-time codes 10001
        // and 10002.
        assertEquals(1, sent("/app/events/normalevent", "actionMsg=10001"));
        assertEquals(1, sent("/app/events/normalevent", "actionMsg=10002"));
        assertEquals(2, umeng("Spot_show"));
    }

    @Test
    public void spotRetriesWhileFewerThanThreeFailuresAreCounted() {
        startGame();
        VivoAdManager.failNextLoads(10);
        SdkManager.getInstance().showSpot();
        idle();
        // With ten failures queued, four Spot_fail events are logged before the retries stop.
        assertEquals(4, umeng("Spot_fail"));
    }

    @Test
    public void videoSpotPlaysReportsAndSendsTheViewEvent() {
        startGame();
        SdkManager.getInstance().showHideTemplateSpot();
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertEquals("Video ad video0001", adText(video));
        ad(video).performClick();
        request(AD_RECORD, "\"action\":\"request\",\"location\":\"unknown\",\"type\":\"videospot\"");
        request(AD_RECORD, "\"action\":\"show\",\"location\":\"unknown\",\"type\":\"videospot\"");
        request(AD_RECORD, "\"action\":\"onclick\",\"location\":\"unknown\",\"type\":\"videospot\"");
        // 70001 is the code of EventTypeEnum.SPOST_VIEW_AD, sent as eventCode to commonEvent.
        request("/app/events/commonEvent", "\"eventCode\":\"70001\"");
    }

    @Test
    public void closesOfBothInterstitialsDrawOnOneChainCount() {
        startGame();
        SdkManager.getInstance().showHideTemplateSpot();
        idle();
        // Closing the video interstitial brings up the ordinary interstitial inter0001.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("Interstitial ad inter0001", adText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Only one Spot_show is logged over both closes, and interCout ends at 0.
        assertEquals(1, umeng("Spot_show"));
        assertEquals(0, SdkManager.interCout);
    }
}
