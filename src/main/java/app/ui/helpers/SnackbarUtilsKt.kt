/*
 * Builds Material snackbars with optional text color, background tint, icon and vertical offset.
 * Each option is applied only when its value is non-null. Where the parent supports it, layout
 * gravity becomes TOP so the bar shows near the top edge. The activity variant finds the window's
 * content view first and builds the snackbar on it.
 */
package app.ui.helpers

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.extensions.color
import resources.SnackbarIds
import resources.ToastResources

/**
 * Every null resource argument leaves the Snackbar default in place. duration takes Snackbar
 * LENGTH constants, and yTranslation is a dimension resource id, not pixels.
 */
fun View.createSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int?,
    @DrawableRes leftIcon: Int?,
    duration: Int = Snackbar.LENGTH_SHORT,
    @DimenRes yTranslation: Int? = null
): Snackbar {
    val snackbar = Snackbar.make(this, title, duration)
    // Moves the snackbar down from the top edge by the given dimension.
    if (yTranslation != null) {
        snackbar.view.translationY = resources.getDimension(yTranslation)
    }
    if (textColorResId != null) {
        snackbar.setTextColor(snackbar.context.color(textColorResId))
    }

    if (colorResId != null) {
        snackbar.setBackgroundTint(snackbar.context.color(colorResId))
    }

    // The icon goes into the right (third) compound slot, which is why compoundDrawables[2] is the
    // one tinted. The text view is found by id, and nothing happens if that view is missing or is
    // not a TextView.
    if (leftIcon != null) {
        (snackbar.view.findViewById<View>(
            SnackbarIds.snackbarText
        ) as? TextView)?.let { textView ->
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, leftIcon, 0)
            textView.compoundDrawables[2]?.setTint(
                textView.context.color(
                    ToastResources.tintColor
                )
            )
            // Converts 8 dp to pixels: at density 2.75 this gives 22 px.
            textView.compoundDrawablePadding = (8 * textView.resources.displayMetrics.density).toInt()
        }
    }

    // FrameLayout or CoordinatorLayout params get TOP gravity, which shows the snackbar at the
    // top; other params are kept as they are.
    snackbar.view.layoutParams = when (val params = snackbar.view.layoutParams) {
        is FrameLayout.LayoutParams -> params.apply { gravity = Gravity.TOP }
        is CoordinatorLayout.LayoutParams -> params.apply { gravity = Gravity.TOP }
        else -> params
    }

    return snackbar
}

fun View.createActivitySnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    @DrawableRes leftIcon: Int? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar? {
    // Returns null when this view's context is not an Activity itself (for example a wrapper) or
    // when the content view cannot be found.
    val activity = this.context as? Activity
    val contentView = activity?.window?.decorView?.findViewById<View>(android.R.id.content)
    // yTranslation is not passed, so activity snackbars keep their default vertical position.
    return contentView?.createSnackbar(title, textColorResId, colorResId, leftIcon, duration)
}
