/*
 * Receives image-load results. All four methods have empty default bodies, so implementers
 * override only what they need.
 */
package net.wellavik.android.wedshoots.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface ImageLoaderCallback {
    fun loadResourceSuccess(resource: Bitmap) { }
    fun loadResourceSuccess(resource: Drawable) { }
    fun loadResourceCleared() { }
    fun loadResourceError() { }
}
