package com.lanlevio.agp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.common.util.ActivityStyle;
import lib.screen.core.ScreenConfig;

/**
 * Shows the privacy policy.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig.apply(this);
        ActivityStyle.apply(this);
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.privacy_title);
        ((TextView) findViewById(R.id.tvContent)).setText(R.string.privacy_text);
    }
}
