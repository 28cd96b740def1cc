/*
 * Converts dp to pixels and hit-tests points against views, using display metrics that are read
 * once when the class loads. Later changes, such as rotation, do not update these fields.
 */
package com.elvofen.speax.common.ui;

import android.util.DisplayMetrics;
import android.view.View;

import com.elvofen.speax.util.AppContext;

public class DisplayUtils {

    public static DisplayMetrics metrics = AppContext.getAppContext()
            .getResources().getDisplayMetrics();
    public static float density = metrics.density;
    public static float densityDpi = metrics.densityDpi;
    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;

    public static int dpToPx(final float dp) {
        // Truncates instead of rounding: density 2.75 and 10 dp give 27.5, which is returned as
        // 27.
        return (int) (density * dp);
    }

    public static boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Points on the edges count as inside. x and y must be screen coordinates, the same as the
        // view location.
        return x >= location[0] && y >= location[1]
                && x <= location[0] + view.getWidth()
                && y <= location[1] + view.getHeight();
    }
}
