/*
 * Swaps one of Typeface's static default typefaces for a font loaded from the app's assets. It
 * does this by writing the chosen static field through reflection, so later reads of that field
 * get the custom font.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public final class TypefaceUtil {

    public enum Style {
        DEFAULT("DEFAULT"),
        DEFAULT_BOLD("DEFAULT_BOLD"),
        MONOSPACE("MONOSPACE"),
        SANS_SERIF("SANS_SERIF"),
        SERIF("SERIF");

        /**
         * Must match the name of a static field declared on Typeface, because it is passed to
         * getDeclaredField.
         */
        public final String value;

        Style(String value) {
            this.value = value;
        }
    }

    /**
     * Using reflection to override default typeface
     *
     * @param context                    to work with assets
     * @param defaultFontNameToOverride  for example Style.MONOSPACE
     * @param customFontFileNameInAssets file name of the font from assets
     */
    public static void overrideStyle(Context context, Style defaultFontNameToOverride, String customFontFileNameInAssets) {
        // Any failure, such as a missing asset or field, is caught, printed and logged, and the
        // field then keeps its previous value.
        try {
            final Typeface newTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride.value);
            defaultFontTypefaceField.setAccessible(true);
            // The target is null because the field is static.
            defaultFontTypefaceField.set(null, newTypeface);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TypefaceUtil.class.getCanonicalName(), "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride.value);
        }
    }
}
