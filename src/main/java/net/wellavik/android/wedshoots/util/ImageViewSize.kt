package net.wellavik.android.wedshoots.util

/**
 * Written for this build: size in pixels an image is loaded at (ImageView.load).
 */
data class ImageViewSize(val width: Int, val height: Int)
