// Stand-in for AndroidPicker's ScreenUtils (cn.qqtheme.framework.util.ScreenUtils): screen metrics.
package cn.qqtheme.framework.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The width of the screen in pixels. */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
