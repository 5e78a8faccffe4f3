// Stand-in for the ad service's SDK, which is not rebuilt here: it only records its init.
package lib.app.common.ad;

import android.content.Context;

public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    private Context context;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
