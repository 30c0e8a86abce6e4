/*
 * Shows a splash ad in its own activity and closes itself once the ad ends or fails. onCreate
 * reads the splash position id. On Android 6.0 and later it first makes sure phone-state and
 * storage permissions are granted before fetchSplashAD loads the ad, while older versions load
 * straight away. The ad SDK calls back into the SplashAdListener methods, which record outcomes
 * through RecordAd and send dismissal through next(). canJump is shared by next, onPause and
 * onResume, so a dismissal that arrives while the activity is paused is held until it resumes.
 */
package com.callevex.manager.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.callevex.manager.RecordAd;
import com.callevex.sdk.MySDK;
import com.callevex.util.Utils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

public class VivoSplash extends Activity implements SplashAdListener {
    private VivoSplashAd vivoSplashAd;
    /**
     * Timeout in milliseconds passed to the ad request, so 3000 gives the SDK three seconds to
     * return an ad.
     */
    private static final int FETCH_TIME_OUT = 3000;
    private static final String TAG = "vivo-my";

    /**
     * Set true by onResume and by a first call to next(), and cleared by onPause. A dismissal that
     * arrives while it is true finishes at once; otherwise the dismissal waits for the next
     * onResume.
     */
    public boolean canJump = false;
    private String VIVO_SPLASH_ID = "";
    private static String APP_TITLE = "";
    /**
     * Static, so all instances share it. fetchSplashAD overwrites it before it is read, so this
     * starting value is never sent.
     */
    private static String APP_DESC = "让天下没有难做的广告";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before any of the three fetch paths below run, because each of them passes
        // this id.
        VIVO_SPLASH_ID = MySDK.getIdModel("vivo").getSpsid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        }
        // Recorded once the fetch or the permission request has started, whichever branch ran, so
        // the request is counted even if permission is later refused.
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.req);
    }

    static void log(String info) {
        Log.d(TAG, info);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so the system dialog asks for just those.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks, and the ad is
            // loaded there instead of here.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry, and an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denial shows a toast, opens this app's system details page
        // and closes the splash without loading an ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG)
                    .show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    private void fetchSplashAD(Activity activity, String posId, SplashAdListener listener) {
        // The title comes from the app's "app_name" string resource, looked up by name.
        APP_TITLE = Utils.getString(activity, Utils.getStringId(activity, "app_name"));
        APP_DESC = "经典趣味休闲小游戏";
        try {
            SplashAdParams.Builder builder = new SplashAdParams.Builder(posId);
            builder.setFetchTimeout(FETCH_TIME_OUT);
            /***拉取广告超时时间（单位毫秒）***/
            builder.setAppTitle(APP_TITLE);//开发者的应用名称
            builder.setAppDesc(APP_DESC);//开发者应用的描述
            vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
            vivoSplashAd.loadAd();
        } catch (Exception e) {
            log("error:" + e);
            e.printStackTrace();
            toNextActivity();
        }
    }

    @Override
    public void onADDismissed() {
        log("onADDismissed");
        // Goes through next() rather than finishing directly, so the pause state is respected.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        log("" + adError.toString());
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.fail);
        toNextActivity();
    }

    @Override
    public void onADPresent() {
        log("onADPresent");
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.show);
    }

    @Override
    public void onADClicked() {
        log("onADClicked");
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.click);
    }

    /**
     * Example: an ad dismissed while visible (canJump true after onResume) finishes now. One
     * dismissed while paused (canJump false) only sets canJump, and the following onResume sees
     * true, calls next() again and finishes.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * Finishing is the only step after the splash, and no next screen is started here.
     */
    private void toNextActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so a fresh resume arms canJump for a later dismissal without
        // finishing on its own.
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no fetch ran or when building the ad threw before the assignment.
        if (vivoSplashAd != null) {
            vivoSplashAd.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the splash from being left before the ad ends, and every
        // other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
