/*
 * Reuses the document screen with the user agreement's title and text resource ids.
 */
package com.lanlevio.agp;

import com.lanlevio.app.R;

/**
 * Shows the user agreement.
 */
public class ProtocolActivity extends PrivacyActivity {

    public ProtocolActivity() {
        super(R.string.protocol_title, R.string.protocol_text);
    }
}
