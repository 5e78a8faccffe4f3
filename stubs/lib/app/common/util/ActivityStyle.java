// Stand-in for the maker's common library, which no registry serves: a small working replacement.
package lib.app.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * The screens' shared window style: full screen and portrait. Uses window flags only, so it works
 * before super.onCreate as well as after setContentView.
 */
public final class ActivityStyle {
    private ActivityStyle() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
