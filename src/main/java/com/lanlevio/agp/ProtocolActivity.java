package com.lanlevio.agp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.common.util.ActivityStyle;
import lib.screen.core.ScreenConfig;

/**
 * Shows the user agreement.
 */
public class ProtocolActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig.apply(this);
        ActivityStyle.apply(this);
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.protocol_title);
        ((TextView) findViewById(R.id.tvContent)).setText(R.string.protocol_text);
    }
}
