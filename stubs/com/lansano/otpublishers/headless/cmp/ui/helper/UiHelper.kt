package com.lansano.otpublishers.headless.cmp.ui.helper

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Internal.Helper.LayoutUtils
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.ToggleProperty

/**
 * Stand-in written for the consent SDK port's missing TV view helper (the TV screens): the keys,
 * the focused and unfocused looks of buttons and icons from their settings, colours given as
 * text, and the layout direction. Keys: on key-up, DPAD_CENTER and ENTER are the activate key and
 * answer 21 (the D-pad's LEFT code the screens test for); every other key answers its own code;
 * key-down answers -1.
 */
object UiHelper {

    /** Whether the last laid-out consent screen runs right to left (set by setupView and the like). */
    var isRtl: Boolean = false

    private const val ACTIVATE = KeyEvent.KEYCODE_DPAD_LEFT

    fun getDpadDirection(keyCode: Int, event: KeyEvent): Int {
        if (event.action != KeyEvent.ACTION_UP) return -1
        return if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) ACTIVATE else keyCode
    }

    fun getDirectionKey(keyCode: Int, event: KeyEvent): Int = getDpadDirection(keyCode, event)

    fun getKeyDirection(keyCode: Int, event: KeyEvent): Int = getDpadDirection(keyCode, event)

    fun resolveKeyAction(keyCode: Int, event: KeyEvent): Int = getDpadDirection(keyCode, event)

    /** A button's text and look from its settings; a button without a text is not shown. */
    fun applyToggleStyle(property: ToggleProperty, button: Button) {
        if (property.text.isNullOrEmpty()) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.text = property.text
        applyFocusStyle(button.hasFocus(), button, property)
    }

    fun applyFocusStyle(hasFocus: Boolean, button: Button, property: ToggleProperty?) {
        property ?: return
        if (hasFocus) {
            button.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.DKGRAY, property.focusBackgroundColor))
            button.setTextColor(ColorUtils.parseColorOrDefault(Color.WHITE, property.focusTextColor))
        } else {
            button.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.LTGRAY, property.backgroundColor))
            button.setTextColor(ColorUtils.parseColorOrDefault(Color.BLACK, property.color))
        }
    }

    fun applyButtonFocusStyle(hasFocus: Boolean, button: Button, property: ToggleProperty?) = applyFocusStyle(hasFocus, button, property)

    fun applyFocusState(hasFocus: Boolean, button: Button?, property: ToggleProperty) {
        button?.let { applyFocusStyle(hasFocus, it, property) }
    }

    /** A link-looking button: underlined text in the link colour on the screen's background. */
    fun applyLinkStyle(button: Button, color: String?, backgroundColor: String?) {
        button.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.TRANSPARENT, backgroundColor))
        button.setTextColor(ColorUtils.parseColorOrDefault(Color.BLUE, color))
        button.paintFlags = button.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    fun applyCloseButtonStyle(hasFocus: Boolean, property: ToggleProperty, icon: ImageButton, color: String?) =
        applyIconFocusStyle(hasFocus, property, icon, color)

    fun applyButtonTint(hasFocus: Boolean, property: ToggleProperty, icon: ImageButton, color: String?) =
        applyIconFocusStyle(hasFocus, property, icon, color)

    fun applyBackIconStyle(hasFocus: Boolean, property: ToggleProperty?, icon: ImageButton, color: String?) =
        applyIconFocusStyle(hasFocus, property ?: ToggleProperty(), icon, color)

    /** Focused: the focus colours; unfocused: the given tint on a transparent background. */
    fun applyIconFocusStyle(hasFocus: Boolean, property: ToggleProperty, icon: ImageButton, color: String?) {
        if (hasFocus) {
            icon.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.DKGRAY, property.focusBackgroundColor))
            icon.imageTintList = ColorStateList.valueOf(ColorUtils.parseColorOrDefault(Color.WHITE, property.focusTextColor))
        } else {
            icon.setBackgroundColor(Color.TRANSPARENT)
            icon.imageTintList = ColorStateList.valueOf(ColorUtils.parseColorOrDefault(Color.GRAY, color))
        }
    }

    fun applyTextColor(view: TextView, color: String?) {
        view.setTextColor(ColorUtils.parseColorOrDefault(Color.BLACK, color))
    }

    /** "RRGGBB" or "#RRGGBB" as "#RRGGBB"; null when there is no colour. */
    fun normalizeHex(color: String): String? = color.trim().takeIf { it.isNotEmpty() }?.let { if (it.startsWith("#")) it else "#$it" }

    fun normalizeColor(color: String): String = normalizeHex(color) ?: color

    fun parseColor(color: String): String? = normalizeHex(color)

    /** The sheets are drawn behind the dimmed screen, without a title. */
    fun applyWindowFlags(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun applyWindowStyle(window: Window) = applyWindowFlags(window)

    fun setupView(view: View, activity: FragmentActivity?) = applyLayoutDirection(view, activity)

    fun setupLayoutDirection(view: View, activity: FragmentActivity?) = applyLayoutDirection(view, activity)

    fun applyLayoutStyle(view: View, context: Context?) {
        context ?: return
        isRtl = LayoutUtils.isRtl(context)
        view.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    fun applyLayoutDirection(view: View, activity: FragmentActivity?) = applyLayoutStyle(view, activity)
}
