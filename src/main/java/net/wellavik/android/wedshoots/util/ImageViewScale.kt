/*
 * Enumerates three scale modes: center-crop, center-inside and fit-center.
 */
package net.wellavik.android.wedshoots.util

enum class ImageViewScale {
    CenterCrop,
    CenterInside,
    FitCenter
}
