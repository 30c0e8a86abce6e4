/*
 * Robolectric tests of VivoSplash, built from the intent that BaseMain starts in onCreate. They
 * cover a shown ad, a failed load and denied permissions, counting ad loads and Umeng events
 * through logged.
 */
package com.callevex.manager.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.main.GameRun;
import com.game.main.R;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashTest extends GameRun {
    /**
     * Grants the two permissions only when asked to; otherwise they stay denied and the splash
     * requests them.
     */
    private static VivoSplash splash(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The next activity the new game started is the VivoSplash intent from BaseMain.onCreate.
        Intent intent = shadowOf(startGame()).getNextStartedActivity();
        VivoSplash splash = Robolectric.buildActivity(VivoSplash.class, intent).setup().get();
        idle();
        return splash;
    }

    @Test
    public void adShownWithSplashIdAndTitleThenDismissedToGame() {
        VivoSplash splash = splash(true);
        assertEquals(1, logged("VivoAdManager", "load splash0001"));
        TextView ad = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ad.getText().toString());
        assertEquals(1, logged("UMGameAgent", "event Splash_req"));
        assertEquals(1, logged("UMGameAgent", "event Splash_show"));
        // Back is consumed while the ad shows and does not finish the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!splash.isFinishing());
        // The splash finishes once the ad's show time, VivoSplashAd.SHOW_MILLIS, has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdIsRecordedAndFinishes() {
        // One failed load is enough for the splash to log Splash_fail and finish.
        VivoAdManager.failNextLoads(1);
        VivoSplash splash = splash(true);
        assertEquals(1, logged("UMGameAgent", "event Splash_fail"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenTheAppSettingsAndFinish() {
        VivoSplash splash = splash(false);
        // 1024 is the request code the splash uses for its permission request.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        // One denied permission out of the two is enough to bring the toast, the app settings
        // screen for package com.game.main and the finish, with no splash ad loaded.
        splash.onRequestPermissionsResult(1024, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.game.main", settings.getDataString());
        assertTrue(splash.isFinishing());
        assertEquals(0, logged("VivoAdManager", "load splash0001"));
    }
}
