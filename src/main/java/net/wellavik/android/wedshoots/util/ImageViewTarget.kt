/*
 * Enumerates two image destinations: a drawable thumbnail or a custom target.
 */
package net.wellavik.android.wedshoots.util

enum class ImageViewTarget {
    DrawableThumbnail,
    Custom
}
