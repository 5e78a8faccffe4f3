// Stand-in for the ad service, which is not rebuilt here: it shows plain placeholder ads.
package lib.app.common.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevio.agp.StartActivity;
import com.lanlevio.agp.event.AdLoadEvent;

import org.greenrobot.eventbus.EventBus;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    /** How long the placeholder splash ad shows. */
    public static final long SPLASH_MILLIS = 3000;

    private int adSwitch = 1;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** 1: ads on. */
    public int getAdSwitch() {
        return adSwitch;
    }

    /** For tests only: the switch the ad service would answer. */
    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    /** Shows the placeholder splash ad, then posts AdLoadEvent(2), which ends the splash. */
    public void showSplash(StartActivity activity) {
        activity.getSplashContainer().addView(placeholder(activity, 48));
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> EventBus.getDefault().post(new AdLoadEvent(2)), SPLASH_MILLIS);
    }

    public void showBanner(Activity activity, FrameLayout container) {
        container.addView(placeholder(activity, 20));
    }

    private static TextView placeholder(Activity activity, int textSize) {
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextSize(textSize);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setGravity(Gravity.CENTER);
        ad.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }
}
