/*
 * Settings screen with privacy policy, user agreement and version rows. The first two push their
 * own activities, and the version label is filled with a fixed string.
 */
package com.lanlevio.agp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.common.util.ActivityStyle;
import lib.screen.core.ScreenConfig;

public class SettingsActivity extends AppCompatActivity {
    private RelativeLayout privacyLayout;
    private RelativeLayout userLayout;
    private RelativeLayout versionLayout;
    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig.apply(this);
        ActivityStyle.apply(this);
        setContentView(R.layout.activity_settings);
        privacyLayout = findViewById(R.id.rlPrivate);
        userLayout = findViewById(R.id.rlUser);
        versionLayout = findViewById(R.id.rlVersion);
        versionText = findViewById(R.id.tvVersion);
        // This literal is the only source of the shown version; nothing here reads the package's
        // version name.
        versionText.setText("v1.0");
        // rlPrivate leads to the privacy policy and rlUser to the user agreement; both start a new
        // activity on top, so back returns here.
        privacyLayout.setOnClickListener(this::openPrivacy);
        userLayout.setOnClickListener(this::openProtocol);
    }

    private void openPrivacy(View view) {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    private void openProtocol(View view) {
        startActivity(new Intent(this, ProtocolActivity.class));
    }
}
