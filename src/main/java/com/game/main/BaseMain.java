package com.game.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.callevex.manager.SdkManager;
import com.callevex.manager.vivo.VivoSplash;

/**
 * The game's main activity. The game itself (its engine and scripts) is the host and not in this
 * source: here the activity holds the banner container, the vivo payment and the splash.
 */
public class BaseMain extends Activity {
    private static final String TAG = "BaseMain";
    public IPay pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This FrameLayout is both the whole content view and the banner container. The tests find
        // it as the first child of android.R.id.content.
        FrameLayout bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        SdkManager.getInstance().init(this, bannerContainer);
        // The payment is set up before the splash opens, so pay is never null when back is
        // pressed.
        pay = new PayVivo(this);
        pay.init();
        // The splash opens over this activity, which stays underneath it.
        startActivity(new Intent(this, VivoSplash.class));
        Log.i(TAG, "BaseMain started");
    }

    /**
     * The game's thread is not in this source; the task runs on the UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Where the game is told of a lost order that was completed.
     */
    public static void payResultByLost(int payIndex) {
        Log.i(TAG, "payResultByLost " + payIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never closes this activity itself; pay.exit decides. IPay's default exit does
            // nothing.
            pay.exit(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
