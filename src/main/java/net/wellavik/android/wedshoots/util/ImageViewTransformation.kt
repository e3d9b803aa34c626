/*
 * Enumerates image transformations; grayscale is the only one defined.
 */
package net.wellavik.android.wedshoots.util

enum class ImageViewTransformation {
    GrayScale
}
