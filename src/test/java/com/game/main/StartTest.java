/*
 * Replays a launch in order. The application starts, then BaseMain's setup shows the login.
 * BaseMain starts the splash activity and returns to the game once the splash times out. It ends
 * by rerunning the application's onCreate to show the union SDK is initialised only when the
 * manufacturer reads vivo.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.callevex.manager.vivo.VivoSplash;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zl.properties.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start, as a player's launch runs it. With -Drobolectric.logging=stdout it is also the
 * README's start command.
 */
public class StartTest extends GameRun {
    @Test
    public void gameStartsWithAdsSplashAndLogin() {
        CmgameApplication app = (CmgameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.mContext);
        // The application started before this test, so its ad SDK init has already been logged
        // exactly once.
        assertEquals(1, logged("VivoAdManager", "ad SDK initialised, appid 105512345"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<BaseMain> controller = Robolectric.buildActivity(BaseMain.class).setup();
        idle();
        BaseMain game = controller.get();
        assertEquals(app.getString(R.string.vivo_login_cancel), ShadowToast.getTextOfLatestToast());
        Intent splashIntent = shadowOf(game).getNextStartedActivity();
        assertEquals(VivoSplash.class.getName(), splashIntent.getComponent().getClassName());

        // Lifecycle calls follow the system's order when one activity covers another: pause the
        // game, set up the splash, then stop the game. The return later reverses this.
        controller.pause();
        ActivityController<VivoSplash> splash = Robolectric.buildActivity(VivoSplash.class, splashIntent).setup();
        controller.stop();
        idle();
        assertEquals(1, logged("vivo-my", "onADPresent"));
        // Advancing the looper by the splash's show time lets its timer finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
        assertTrue(splash.get().isFinishing());
        splash.pause();
        controller.restart().resume();
        splash.stop().destroy();
        assertTrue(game.isResumed());

        // With the default manufacturer, onCreate leaves the union SDK uninitialised; once the
        // manufacturer is vivo, it initialises it.
        app.onCreate();
        assertNull(VivoUnionSDK.initAppId);
        ShadowBuild.setManufacturer("vivo");
        app.onCreate();
        assertEquals("", VivoUnionSDK.initAppId);
    }
}
