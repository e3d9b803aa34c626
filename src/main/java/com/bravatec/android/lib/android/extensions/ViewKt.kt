package com.bravatec.android.lib.android.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import com.bravatec.android.lib.android.classes.SnackbarAction
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import net.wellavik.libraries.android.extensions.styleWithAction as styleTextWithAction

/**
 * Density-independent pixels to pixels, rounded: 16.toPx() is 32 on a 2.0 density screen.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Float.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Text size in sp.
 */
fun TextView.resizeText(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

/**
 * Shows [text] with [actionText] as a tappable part that runs [onActionClicked].
 */
fun TextView.styleWithAction(
    text: String,
    actionText: String,
    actionUnderLine: Boolean = false,
    onActionClicked: (() -> Unit)? = null,
) = styleTextWithAction(
    fullText = text,
    actionText = actionText,
    underLineAction = actionUnderLine,
    onActionClicked = onActionClicked,
)

/**
 * Drops emoji (and other pictographic symbols) from what is typed or pasted.
 */
fun EditText.filterEmojis() {
    val noEmoji = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var changed = false
        var index = start
        while (index < end) {
            val codePoint = Character.codePointAt(source, index)
            val type = Character.getType(codePoint)
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() ||
                Character.isSupplementaryCodePoint(codePoint)
            ) {
                changed = true
            } else {
                kept.appendCodePoint(codePoint)
            }
            index += Character.charCount(codePoint)
        }
        if (changed) kept.toString() else null
    }
    filters = filters + noEmoji
}

/**
 * A snackbar on this view's window with optional text and background colours, an action, an icon
 * before the text and a callback. Null when the view has no suitable parent.
 */
fun View.customSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT,
): Snackbar? = runCatching { Snackbar.make(this, title, duration) }.getOrNull()?.apply {
    textColorResId?.let { setTextColor(ContextCompat.getColor(context, it)) }
    colorResId?.let { setBackgroundTint(ContextCompat.getColor(context, it)) }
    action?.let { setAction(it.text, it.onClick) }
    leftIcon?.let { icon ->
        ((view as? ViewGroup)?.getChildAt(0) as? SnackbarContentLayout)?.messageView
            ?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }
    callback?.let { addCallback(it) }
}

/**
 * Sizes and tints this (progress) view and centres it in [parent] between the bottom of [topView]
 * and the top of [bottomView] (the parent's edges when absent). A view made in code is added
 * to [parent] (and taken out of the one it was in before, e.g. a fragment's former view).
 */
fun View.prepareCentered(
    parent: ViewGroup,
    topView: View? = null,
    bottomView: View? = null,
    @ColorRes color: Int? = null,
    @DimenRes size: Int? = null,
) {
    size?.let { dimen ->
        val px = resources.getDimensionPixelSize(dimen)
        layoutParams = layoutParams?.apply {
            width = px
            height = px
        } ?: ViewGroup.LayoutParams(px, px)
    }
    if (this.parent !== parent) {
        (this.parent as? ViewGroup)?.removeView(this)
        parent.addView(this)
    }
    color?.let {
        (this as? ProgressBar)?.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, it))
    }
    parent.doOnLayout {
        val parentLocation = IntArray(2).also { parent.getLocationOnScreen(it) }
        val top = topView?.let { view ->
            IntArray(2).also { view.getLocationOnScreen(it) }[1] - parentLocation[1] + view.height
        } ?: 0
        val bottom = bottomView?.let { view ->
            IntArray(2).also { view.getLocationOnScreen(it) }[1] - parentLocation[1]
        } ?: parent.height
        x = (parent.width - width) / 2f
        y = top + (bottom - top - height) / 2f
    }
}

/**
 * The border drawn around a round menu icon.
 */
data class BorderIconOptions(
    val borderWidth: Int,
    @ColorInt val borderColor: Int,
)

/**
 * Loads [url] as a round picture into the icon of the menu item [menuItemId], with an optional
 * border; the current icon stays when the load fails.
 */
fun BottomNavigationView.loadImage(
    url: String,
    @IdRes menuItemId: Int,
    borderOptions: BorderIconOptions? = null,
) {
    Glide.with(this)
        .asBitmap()
        .load(url)
        .circleCrop()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val icon = borderOptions?.let { resource.withRoundBorder(it) } ?: resource
                menu.findItem(menuItemId)?.icon = BitmapDrawable(resources, icon)
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
}

private fun Bitmap.withRoundBorder(options: BorderIconOptions): Bitmap {
    val result = copy(Bitmap.Config.ARGB_8888, true)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = options.borderWidth.toFloat()
        color = options.borderColor
    }
    val radius = (minOf(width, height) - options.borderWidth) / 2f
    Canvas(result).drawCircle(width / 2f, height / 2f, radius, paint)
    return result
}
