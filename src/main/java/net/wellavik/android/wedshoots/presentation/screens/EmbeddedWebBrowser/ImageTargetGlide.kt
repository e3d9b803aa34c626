/*
 * Bridges Glide to ImageLoaderCallback: a decoded Bitmap is passed straight to the callback, and
 * nothing happens when Glide clears the load.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import net.wellavik.android.wedshoots.util.ImageLoaderCallback

@Suppress("UNUSED_PARAMETER")
class ImageTargetGlide(
  val callback: ImageLoaderCallback?
) : CustomTarget<Bitmap>() {

  /**
   * A null callback drops the bitmap without any further handling.
   */
  override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
    callback?.loadResourceSuccess(resource)
  }

  override fun onLoadCleared(placeholder: Drawable?) {
  }
}
