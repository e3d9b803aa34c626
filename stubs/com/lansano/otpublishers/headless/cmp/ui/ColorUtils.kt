package com.lansano.otpublishers.headless.cmp.ui

import android.graphics.Color

/**
 * Stand-in written for the consent SDK port's missing colour helper (the TV screens, the opt-out
 * dialogs, BottomSheetUtils). Colours come from the CMP data as "#RRGGBB" or "#AARRGGBB" text; a
 * missing or unreadable one gives the caller's fallback (parseColor(text) alone: transparent).
 */
object ColorUtils {

    @JvmStatic
    fun parseColorOrDefault(fallback: Int, color: String?): Int =
        try {
            if (color.isNullOrBlank()) fallback else Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            fallback
        }

    @JvmStatic
    fun parseColor(fallback: Int, color: String?): Int = parseColorOrDefault(fallback, color)

    @JvmStatic
    fun parseColor(color: String?): Int = parseColorOrDefault(Color.TRANSPARENT, color)

    @JvmStatic
    fun colorFor(fallback: Int, color: String?): Int = parseColorOrDefault(fallback, color)

    /**
     * The colour as written, its alpha included ("#AARRGGBB"), or the fallback.
     */
    @JvmStatic
    fun colorWithAlpha(fallback: Int, color: String?): Int = parseColorOrDefault(fallback, color)

    @JvmStatic
    fun setAlphaComponent(color: Int, alpha: Int): Int = androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha)

    @JvmStatic
    fun blendARGB(color1: Int, color2: Int, ratio: Float): Int = androidx.core.graphics.ColorUtils.blendARGB(color1, color2, ratio)
}
