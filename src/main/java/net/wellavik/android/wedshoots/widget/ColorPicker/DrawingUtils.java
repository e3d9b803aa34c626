package net.wellavik.android.wedshoots.widget.ColorPicker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Written for this build: sizes of the colour picker.
 */
public class DrawingUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * @return The given percentage of half the screen height, in pixels
     */
    public static int getScreenHeightHalf(Context context, int percentage) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.heightPixels / 2f * percentage / 100f);
    }

    /**
     * @return The given percentage of half the screen width, in pixels
     */
    public static int getScreenWidthHalf(Context context, int percentage) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.widthPixels / 2f * percentage / 100f);
    }
}
