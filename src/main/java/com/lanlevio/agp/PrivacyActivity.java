/*
 * Shows a title and a text from string resources in the shared document layout. Android creates
 * the activity through the public no-argument constructor, which picks the privacy pair;
 * subclasses pass their own pair through the protected constructor.
 */
package com.lanlevio.agp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.common.util.ActivityStyle;
import lib.screen.core.ScreenConfig;

/**
 * Shows the privacy policy. ProtocolActivity shows the user agreement through the same screen.
 */
public class PrivacyActivity extends AppCompatActivity {
    /**
     * String resource ids fixed at construction; onCreate puts them into tvTitle and tvContent
     * once the layout is set.
     */
    private final int titleId;
    private final int textId;

    public PrivacyActivity() {
        this(R.string.privacy_title, R.string.privacy_text);
    }

    protected PrivacyActivity(int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig.apply(this);
        ActivityStyle.apply(this);
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.tvTitle)).setText(titleId);
        ((TextView) findViewById(R.id.tvContent)).setText(textId);
    }
}
