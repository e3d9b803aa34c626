/*
 * Builds a full-width TextView styled by the toast type, adds it to the given container, and
 * schedules its removal after DURATION_MILLIS on the view's own message queue. Each call adds a
 * new bar, so several can be on screen at once.
 */
package com.bravatec.android.lib.design_system.views.gptoast

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType

/**
 * An in-screen toast: a message bar added to a container of the screen and removed again after
 * [DURATION_MILLIS].
 */
object GPToast {

    const val DURATION_MILLIS = 3000L

    private const val DEFAULT_BACKGROUND = 0xFF323232.toInt()
    private const val ERROR_BACKGROUND = 0xFFD32F2F.toInt()

    fun show(viewGroup: ViewGroup, gpToastType: GPToastType, message: String) {
        val context = viewGroup.context
        // 16dp converted to pixels, e.g. 32 px at density 2.0. A custom icon gets half of it as
        // spacing.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val toast = TextView(context).apply {
            text = message
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.WHITE)
            when (gpToastType) {
                GPToastType.Default -> setBackgroundColor(DEFAULT_BACKGROUND)
                GPToastType.Error -> setBackgroundColor(ERROR_BACKGROUND)
                is GPToastType.Custom -> {
                    setBackgroundResource(gpToastType.backgroundRes)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(gpToastType.iconRes, 0, 0, 0)
                    compoundDrawablePadding = padding / 2
                    // 0 keeps the white text colour set above.
                    if (gpToastType.textColorRes != 0) {
                        setTextColor(ContextCompat.getColor(context, gpToastType.textColorRes))
                    }
                }
            }
        }
        viewGroup.addView(toast, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The delay is counted from this call, not from when the bar is first drawn.
        toast.postDelayed({ viewGroup.removeView(toast) }, DURATION_MILLIS)
    }
}
