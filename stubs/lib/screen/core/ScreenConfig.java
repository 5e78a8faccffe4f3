// Stand-in for the maker's screen adaptation library, which no registry serves: a small working
// replacement.
package lib.screen.core;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales the activity's density so that a design width of 360 dp spans the
 * screen's width.
 */
public final class ScreenConfig {
    private static final float DESIGN_WIDTH_DP = 360f;

    private ScreenConfig() {
    }

    public static void apply(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.scaledDensity = metrics.density * fontScale;
        metrics.densityDpi = Math.round(metrics.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
