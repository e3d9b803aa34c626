package com.lansano.otpublishers.headless.cmp.ui

/**
 * Stand-in written for the consent SDK port's missing colour parser (GlobalOptOutEmailDialog):
 * the same reading as ColorUtils.parseColor.
 */
object ColorParser {

    @JvmStatic
    fun parseColor(fallback: Int, color: String?): Int = ColorUtils.parseColorOrDefault(fallback, color)
}
