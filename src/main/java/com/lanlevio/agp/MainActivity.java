/*
 * Home menu with three actions: one button opens the game screen, one shows the age-rating dialog,
 * and the settings row opens the settings screen. Background music follows the activity lifecycle.
 * It starts in onResume, pauses in onPause and is released in onDestroy.
 */
package com.lanlevio.agp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.common.support.SoundPlayer;
import lib.app.common.util.ActivityStyle;
import lib.app.common.util.DialogUtil;
import lib.screen.core.ScreenConfig;

public class MainActivity extends AppCompatActivity {
    private View gameButton;
    private ImageView showAgeView;
    private LinearLayout settingsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig.apply(this);
        ActivityStyle.apply(this);
        setContentView(R.layout.activity_main);
        gameButton = findViewById(R.id.ivDmBtn);
        showAgeView = findViewById(R.id.ivShowAge);
        settingsLayout = findViewById(R.id.llSettings);
        gameButton.setOnClickListener(this::openGame);
        showAgeView.setOnClickListener(this::showAgeInfo);
        settingsLayout.setOnClickListener(this::openSettings);
    }

    private void openGame(View view) {
        startActivity(new Intent(this, GameActivity.class));
    }

    private void showAgeInfo(View view) {
        DialogUtil.showAgeDialog(this);
    }

    private void openSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release comes after super.onDestroy, once the menu is gone for good; onPause has already
        // paused playback by then.
        SoundPlayer.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundPlayer.get(this).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including each return from the game or settings screen, so the
        // menu track comes back whenever the menu is visible again.
        SoundPlayer.get(this).play("main_bg.mp3", true);
    }
}
