/*
 * Hosts the five-in-a-row board screen. It applies the shared window style and screen setup and
 * shows a banner ad in the flBanner container. The ivSelectModel button switches the board between
 * two-player play and play where the computer answers for white. The activity stays registered on
 * the default EventBus from creation to destruction, so its AdLoadEvent subscriber receives posts
 * on the main thread.
 */
package com.lanlevio.agp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.agp.views.GameView;
import com.lanlevio.app.R;

import lib.app.common.ad.AdManager;
import lib.app.common.util.ActivityStyle;
import lib.screen.core.ScreenConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends AppCompatActivity {
    private GameView gameView;
    /**
     * Starts false, matching GameView's own default, so the first toggle turns computer play on.
     */
    private boolean aiMode = false;
    private ImageView selectModelView;
    private FrameLayout bannerContainer;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent adLoadEvent) {
        if (adLoadEvent.getAdTypeValue() != 1) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStyle.apply(this);
        ScreenConfig.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deng_mi);
        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gameView = findViewById(R.id.gameView);
        selectModelView = findViewById(R.id.ivSelectModel);
        bannerContainer = findViewById(R.id.flBanner);

        AdManager.getInstance().showBanner(this, bannerContainer);

        // Clicks go to toggleAiMode, which keeps the button state, this flag and the view's mode
        // in step.
        selectModelView.setOnClickListener(this::toggleAiMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The button's selected state mirrors the mode. GameView reads the flag when the next touch or
     * move arrives, and hands white's move to the computer at once when white is due.
     */
    private void toggleAiMode(View v) {
        aiMode = !aiMode;
        selectModelView.setSelected(aiMode);
        gameView.setAIMode(aiMode);
    }
}
