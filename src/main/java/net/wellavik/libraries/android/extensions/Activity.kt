/*
 * Adds screen width and height, in pixels, to Activity; each read fills a new DisplayMetrics from
 * the window manager's default display.
 */
package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.util.DisplayMetrics

val Activity.screenWidth: Int get() = DisplayMetrics().let { metrics ->
    windowManager.defaultDisplay.getMetrics(metrics)
    metrics.widthPixels
}

val Activity.screenHeight: Int get() = DisplayMetrics().let { metrics ->
    windowManager.defaultDisplay.getMetrics(metrics)
    metrics.heightPixels
}
