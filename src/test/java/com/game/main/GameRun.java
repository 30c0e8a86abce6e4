package com.game.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import backend.BackendStub;

import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xy.httpreq.HttpReqUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The program as the manifest joins it, with the backend stand-in running. Robolectric keeps the
 * program's static singletons from test to test, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    /**
     * Each entry is a class name and a static field, split at the last dot:
     * "com.xy.httpreq.AdReqUtils.adReqUtils" gives class com.xy.httpreq.AdReqUtils and field
     * adReqUtils. A misspelt entry makes every test fail in freshProgram.
     */
    private static final String[] SINGLETONS = {"com.callevex.sdk.Configure.settings",
            "com.callevex.manager.SdkManager.instance", "com.callevex.protocol.SharedInfoService.instance",
            "com.callevex.manager.vivo.BannerNewUtils.bannerUtils", "com.callevex.manager.vivo.SBannerNewUtils.bannerUtils",
            "com.callevex.manager.vivo.InterstNewUtils.interstUtils", "com.callevex.manager.vivo.InterstVideoUtils.interstUtils",
            "com.xy.httpreq.AdReqUtils.adReqUtils"};

    @Before
    public void freshProgram() throws Exception {
        for (String name : SINGLETONS) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            // The null receiver works only for static fields; an instance field listed here throws
            // NullPointerException.
            field.set(null, null);
        }
        // Static state that is not one of the fields above is put back by hand.
        SdkManager.isFirstInter = true;
        SdkManager.interCout = 0;
        VivoUnionSDK.reset();
        VivoAdManager.failNextLoads(0);
        String rooturl = Configure.getString(RuntimeEnvironment.getApplication(), "rooturl");
        // The server starts in the first test only, so every later test reaches it at the port of
        // that first rooturl.
        BackendStub.start(rooturl);
        // Requests of an earlier test still queued are sent before this one.
        AtomicBoolean drained = new AtomicBoolean();
        HttpReqUtils.getInstance().GetReq(rooturl + "/drain", null, new HttpReqUtils.HttpCallBack() {
            public void onSuccess(String code) {
                drained.set(true);
            }

            // A failed drain also ends the wait, so an unreachable backend does not hold the test
            // here.
            public void OnFailure(String code) {
                drained.set(true);
            }
        });
        waitFor(drained::get);
        // Cleared after the drain has answered, so the list holds only this test's requests and
        // sent() counts nothing left from earlier.
        BackendStub.requests.clear();
    }

    /** Changes a setting for this test; null removes it. */
    protected static void setting(String key, Object value) throws Exception {
        // The value goes into the object the field holds now; if the field is null this throws
        // NullPointerException.
        Field field = Configure.class.getDeclaredField("settings");
        field.setAccessible(true);
        ((JSONObject) field.get(null)).put(key, value);
    }

    protected static BaseMain startGame() {
        // setup() runs create, start and resume; idle() then runs what they posted to the main
        // looper.
        BaseMain game = Robolectric.buildActivity(BaseMain.class).setup().get();
        idle();
        return game;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the looper's clock. Each round idles the main
        // looper and sleeps 10 ms so answers from other threads can arrive, giving at most about
        // 500 rounds.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The backend's requests at this path whose query or body holds the part. */
    protected static long sent(String path, String part) {
        // Query and body are joined before the search, so a part can match across the join; a
        // missing query or body reads as "".
        return BackendStub.requests.stream().filter(request -> request.optString("path").equals(path)
                && (request.optString("query") + request.optString("body")).contains(part)).count();
    }

    /** Waits for a request at this path whose query or body holds the part. */
    protected static void request(String path, String part) {
        waitFor(() -> sent(path, part) > 0);
    }

    /** How many times the app logged exactly this under the tag. */
    protected static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }
}
