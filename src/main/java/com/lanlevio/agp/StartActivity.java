/*
 * Launch screen that asks for privacy consent and then either shows a splash ad or goes straight
 * to the home menu. A SharedPreferences flag records whether consent was given. Without it the
 * privacy dialog appears, and agreeing stores the flag and runs the same splash path as later
 * launches. openMain leaves for the menu and finishes this screen. It is reached directly, or when
 * an AdLoadEvent of type 2 arrives on the main thread after the splash ad.
 */
package com.lanlevio.agp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.app.R;

import lib.app.common.ad.AdManager;
import lib.app.common.ad.AdSdk;
import lib.app.common.support.PrivacyCallback;
import lib.app.common.util.ActivityStyle;
import lib.app.common.util.DialogUtil;
import lib.screen.core.ScreenConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and not updated when the user agrees, so on the consenting launch it
     * stays true and showSplashAd skips the ad.
     */
    private boolean firstStart;
    private FrameLayout splashContainer;
    private SharedPreferences prefs;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent adLoadEvent) {
        // Only event type 2 moves on to the menu; any other type is ignored here.
        switch (adLoadEvent.getAdTypeValue()) {
            case 2:
                openMain();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ScreenConfig.apply(this);
        ActivityStyle.apply(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        splashContainer = findViewById(R.id.splashContainer);

        // FIRST_START defaults to true, so a fresh install or cleared app data lands in the
        // privacy dialog branch.
        prefs = getSharedPreferences("NB_FIRST_START", MODE_PRIVATE);
        firstStart = prefs.getBoolean("FIRST_START", true);

        if (!firstStart) {
            showSplashAd();
        } else {
            privacyDialog = DialogUtil.showPrivacyDialog(this, new PrivacyCallback() {
                @Override
                public void agree() {
                    // The flag is stored before continuing so the next launch skips the dialog,
                    // even though this launch still has firstStart true.
                    prefs.edit().putBoolean("FIRST_START", false).apply();
                    continueStart(StartActivity.this);
                }

                @Override
                public void privacyClick() {
                    startActivity(new Intent(StartActivity.this, PrivacyActivity.class));
                }

                @Override
                public void termsClick() {
                    startActivity(new Intent(StartActivity.this, ProtocolActivity.class));
                }

                @Override
                public void disagree() {
                    // Declining closes the launch screen without starting the menu, so the ad SDK
                    // is never initialised.
                    finish();
                }
            });
        }
    }

    private AlertDialog privacyDialog;

    /*
    继续启动app就是拉取开屏广告
     */
    public static void continueStart(StartActivity startActivity) {
        startActivity.showSplashAd();
    }

    private void showSplashAd() {
        // The ad SDK is set up here, after consent on the first launch and at once on later ones,
        // before the ad switch is read.
        AdSdk.getInstance().init(getApplicationContext());
        // Any switch value other than 1 means no splash ad, and the menu opens straight away.
        if (AdManager.getInstance().getAdSwitch() != 1){
            openMain();
            return;
        }
        if (!firstStart) {
            // On this path the menu is opened later by onAdLoadEvent, not by this method.
            AdManager.getInstance().showSplash(this);
        } else {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launch screen from the back stack, so back from the menu does not
        // return here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public FrameLayout getSplashContainer() {
        return splashContainer;
    }

    public static SharedPreferences getPrefs(
            StartActivity startActivity) {
        return startActivity.prefs;
    }
}
