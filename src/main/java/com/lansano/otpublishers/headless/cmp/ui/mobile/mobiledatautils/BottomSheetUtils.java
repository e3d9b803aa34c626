/*
 * Static helpers for bottom-sheet dialog fragments: they size, expand and inset-pad the sheet, set
 * right-to-left layout, accessibility labels and headings, checkbox tints and backgrounds, pick a
 * theme from stored app configuration, and show fragments. No state is shared, since every method
 * is static. configureBottomSheet ends by calling applyWindowInsetsPadding. showBannerSafely and
 * showFragmentSafely try to show the fragment at once, and on IllegalStateException they hand off
 * to showUIOnForeground. That method registers a ForegroundDialogShower, which shows the fragment
 * on the next resume. showDialogSafely does not defer; it drops the show when the fragment
 * manager's state is already saved.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lansano.otpublishers.headless.Internal.Helper.LayoutUtils;
import com.lansano.otpublishers.headless.Internal.Helper.LogHelper;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Internal.StringUtils;
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils;

import androidx.core.view.ViewCompat;

import resources.IdRes;
import resources.StyleRes;

/** Shared helpers for OneTrust bottom-sheet fragments. */
public final class BottomSheetUtils {
    
    /**
     * Lets the window draw behind the system bars, then makes the sheet container two thirds of
     * the display height, expanded. The product is computed before the division, so a 2400 px
     * display gives 2400 * 2 / 3 = 1600 px, and 1000 px gives 666. With a null context,
     * screenHeight stays 0 and the container height is set to 0.
     */
    public static void configureBottomSheet(Context context, BottomSheetDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // API 30 and later use setDecorFitsSystemWindows(false). Older versions get the same
            // layout-behind-bars effect from the LAYOUT_STABLE and LAYOUT_FULLSCREEN flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow().setDecorFitsSystemWindows(false);
            } else {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // If the dialog has no view with this id, nothing is sized, expanded or padded.
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(IdRes.bottomSheet);
        if (frameLayout != null) {
            BottomSheetBehavior from = BottomSheetBehavior.from(frameLayout);
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            int screenHeight = 0;
            if (context != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
            }
            if (layoutParams != null)
                layoutParams.height = screenHeight * 2 / 3;
            frameLayout.setLayoutParams(layoutParams);
            // Opening in the expanded state shows the whole two-thirds height rather than stopping
            // at the peek height.
            from.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The peek height comes from the container's last measure pass, not from the height
            // just assigned to the layout params.
            from.setPeekHeight(frameLayout.getMeasuredHeight());
            applyWindowInsetsPadding(frameLayout);
        }
    }
    
    /**
     * This only ever switches the view to right-to-left. When shouldUseRtl is false, the view
     * keeps whatever direction it already had and is not forced to left-to-right.
     */
    public static void applyRtlLayout(String TAG, Context context, View view) {
        boolean useRTL = LayoutUtils.shouldUseRtl(context);
        OTLogger.log(TAG, Log.DEBUG, "useRTL: " + useRTL);
        if (useRTL) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    
    /**
     * Replaces any accessibility delegate already on the view, so screen readers announce label as
     * the view's click action.
     */
    public static void setClickLabel(@NonNull View view, String label) {
        ViewCompat.setAccessibilityDelegate(view, new ClickLabelDelegate(label));
    }
    
    public static void setCheckboxTint(@NonNull CompoundButton checkbox, int checkedColor, int uncheckedColor) {
        // ColorStateList takes the first spec that matches. The checked spec must come first, and
        // the empty spec matches every remaining state, so it serves as the unchecked color.
        int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{checkedColor, uncheckedColor};
        checkbox.setButtonTintList(new ColorStateList(states, colors));
    }
    
    /**
     * A null or empty string leaves the current background untouched. Otherwise the parsed color
     * is applied, with Color.GRAY passed as the default to parseColorOrDefault.
     */
    public static void setBackgroundColorIfValid(@NonNull View view, String colorStr) {
        if (!StringUtils.isNullOrEmpty(colorStr)) {
            view.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.GRAY, colorStr));
        }
    }
    
    /**
     * The result is AccessibilityManager.isEnabled(); only the true case is logged.
     */
    public static boolean isAccessibilityEnabled(@NonNull Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am.isEnabled()) {
            OTLogger.log("OneTrust", Log.DEBUG, "isAccessibilityEnabled - true");
            return true;
        }
        return false;
    }
    
    /**
     * Only the key-up half of a back press matches, so a handler using this fires once per press
     * instead of on both down and up.
     */
    public static boolean isBackKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
    
    /**
     * Adds a text view holding accessibilityTxt to parentLayout and makes it the label for the
     * view with layoutID. A null parentLayout adds nothing. Each call adds another view, so
     * calling twice on the same parent leaves two headings.
     */
    public static void addAccessibilityHeading(@NonNull Context context, @NonNull String accessibilityTxt, ViewGroup parentLayout, int layoutID) {
        if (parentLayout != null) {
            TextView accessibilityHeadingTv = new TextView(context);
            // The view stays VISIBLE because accessibility services skip views that are GONE or
            // INVISIBLE. The zero height and width keep it from taking space on screen.
            accessibilityHeadingTv.setVisibility(View.VISIBLE);
            accessibilityHeadingTv.setHeight(0);
            accessibilityHeadingTv.setWidth(0);
            accessibilityHeadingTv.setText(accessibilityTxt);
            parentLayout.addView(accessibilityHeadingTv);
            
            ViewCompat.setLabelFor(accessibilityHeadingTv, layoutID);
        }
    }
    
    /**
     * Returns false and logs an error naming fragmentName only when context is null.
     */
    public static boolean isContextAvailable(Context context, String fragmentName) {
        if (context == null) {
            OTLogger.log("OneTrust", Log.ERROR, "Context is null - ".concat(fragmentName));
            return false;
        }
        return true;
    }
    
    /**
     * Switches the fragment to the OT defined theme when the app configuration asks for the OT SDK UI theme
     * or the full-screen landscape theme.
     */
    public static void applyOtTheme(BottomSheetDialogFragment fragment, Context context, String fragmentName) {
        if (!isContextAvailable(context, fragmentName)) {
            return;
        }
        // A missing key yields the no-override default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION",
                Context.MODE_PRIVATE);
        String theme = sharedPreferences.getString("OT_UX_SDK_THEME", "NO_SDK_THEME_OVERRIDE");
        // A stored empty string is also treated as no override.
        if (StringUtils.isNullOrEmpty(theme)) {
            theme = "NO_SDK_THEME_OVERRIDE";
        }
        // Only these two stored values change the style; any other value leaves the fragment's
        // current style in place.
        if (!theme.equals("OT_SDK_UI_THEME")
                && !theme.equals("OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR_LANDSCAPE_FULL_SCREEN")) {
            return;
        }
        OTLogger.log("OneTrust", Log.DEBUG, "set theme to OT defined theme ");
        // 0 is the normal dialog style
        fragment.setStyle(0, StyleRes.otDefinedTheme);
    }
    
    /**
     * Registers an observer that shows the fragment once the activity resumes, unless the activity is
     * missing or already destroyed.
     */
    public static void showUIOnForeground(FragmentActivity activity, @NonNull BottomSheetDialogFragment fragment, @NonNull String fragmentName) {
        if (activity == null) {
            OTLogger.log("OneTrust", Log.ERROR, "showUIOnForeground : Activity is null - ".concat(fragmentName));
            return;
        }
        
        // A destroyed lifecycle sends no further events, so an observer added now would never
        // fire.
        if (activity.isDestroyed()) {
            OTLogger.log("OneTrust", Log.ERROR, "showUIOnForeground : Activity is destroyed - ".concat(fragmentName));
            return;
        }
        
        // LifecycleRegistry replays the events up to the current state when an observer is added.
        // If the activity is already resumed, the observer gets ON_RESUME right away and shows the
        // fragment without waiting.
        activity.getLifecycle().addObserver(new ForegroundDialogShower(activity, fragment, fragmentName));
    }
    
    /**
     * Shows the banner through the activity's fragment manager; if the activity is in an illegal state,
     * showing is deferred until the activity resumes.
     */
    public static void showBannerSafely(@NonNull FragmentActivity activity, @NonNull BottomSheetDialogFragment fragment, @NonNull String fragmentName) {
        final String TAG = "OneTrust";
        try {
            // DialogFragment.show commits with commit(), which throws IllegalStateException once
            // the activity's state is saved; the catch then defers the show to the next resume.
            fragment.show(activity.getSupportFragmentManager(), fragmentName);
        } catch (IllegalStateException ex) {
            OTLogger.log(TAG, Log.DEBUG, "Activity in illegal state to add a Banner fragment " + ex);
            showUIOnForeground(activity, fragment, fragmentName);
        }
    }
    
    /**
     * Shows a DialogFragment using a FragmentTransaction; if the activity is in an illegal state,
     * showing is deferred until the activity resumes.
     */
    public static void showFragmentSafely(@NonNull FragmentActivity activity, @NonNull BottomSheetDialogFragment fragment, @NonNull String fragmentName) {
        final String TAG = "OneTrust";
        try {
            // The transaction passed in already holds a show(fragment) operation.
            // show(transaction, tag) adds the fragment under fragmentName and commits it.
            fragment.show(activity.getSupportFragmentManager().beginTransaction().show(fragment), fragmentName);
        } catch (IllegalStateException ex) {
            OTLogger.log(TAG, Log.DEBUG, "Activity in illegal state to add a fragment " + ex);
            showUIOnForeground(activity, fragment, fragmentName);
        }
    }
    
    /**
     * Adds the fragment under fragmentName with a plain transaction. Any exception raised while
     * building or committing it is logged at ERROR level and not rethrown.
     */
    public static void showDialogSafely(@NonNull BottomSheetDialogFragment fragment, @NonNull FragmentManager fragmentManager, @NonNull String fragmentName) {
        final String TAG = "OneTrust";
        // Committing after the state is saved would throw, so the dialog is skipped here and never
        // retried.
        if (fragmentManager.isStateSaved()) {
            OTLogger.log(TAG, Log.DEBUG, "FragmentManager state already saved, skipping show for: ".concat(fragmentName));
            return;
        }
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, fragmentName);
            transaction.commit();
        } catch (Exception e) {
            LogHelper.logException(e, new StringBuilder("Error showing dialog fragment safely: "), Log.ERROR, TAG);
        }
    }
    
    /**
     * Pads the container on the left, top and right by the system-bar insets, keeping the bottom
     * at 0 so content reaches the bottom edge. This replaces any earlier insets listener on the
     * view. The insets are returned unconsumed, so child views still receive them.
     */
    public static void applyWindowInsetsPadding(@NonNull FrameLayout frameLayout) {
        frameLayout.setOnApplyWindowInsetsListener((v, insets) -> {
            // API 30 and later read typed system-bar Insets; older versions use the per-side
            // system window inset getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                // Pad for the system bars on every side except the bottom
                v.setPadding(bars.left, bars.top, bars.right, 0);
            } else {
                v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), 0);
            }
            return insets;
        });
        // Trigger insets dispatching
        frameLayout.requestApplyInsets();
    }
}
