/*
 * Wraps Glide for two image-loading paths. ImageLoader.loadAsBitmapWith decodes a URI as a bitmap,
 * optionally resized by ResizeBitmapTransformation, and hands it to an ImageLoaderCallback through
 * ImageTargetGlide. The ImageView.load extension loads a path into the view. It maps the
 * ImageViewScale, ImageViewSize, ImageViewTransformation and ImageViewTarget options onto Glide
 * request calls and picks the target that reports back to the callback. Both paths return silently
 * when the context fails isValid or a required input is null. Both also catch every Throwable, and
 * the view path then clears its bitmap.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ImageTargetGlide
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ResizeBitmapTransformation
import net.wellavik.libraries.android.extensions.isValid
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableThumbnailImageViewTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.glide.transformations.GrayscaleTransformation

class ImageLoader {
    companion object{

        @JvmStatic
        fun loadAsBitmapWith(
            context: Context? = null,
            uri: Uri? = null,
            size: Int? = null,
            target: ImageLoaderCallback? = null
        ) {
            loadAsBitmapWithGlide(context, uri, size, target)
        }

        // GLIDE
        private fun loadAsBitmapWithGlide(
            context: Context? = null,
            uri: Uri? = null,
            size: Int? = null,
            target: ImageLoaderCallback? = null
        ) {
            // Without a callback there is nowhere to deliver the bitmap, so no request is made.
            if (target == null) return

            try {
                val targetGlide = ImageTargetGlide(target)

                // A null or invalid context, or a null uri, ends the call without the callback
                // ever being invoked.
                context?.takeIf { it.isValid() }?.let { context ->
                    uri?.let { uri ->
                        var resizeSize: Int? = null

                        Glide
                            .with(context)
                            .asBitmap()
                            .load(uri).apply {
                                // Only positive sizes become resizeSize. For example, size 300
                                // applies ResizeBitmapTransformation(300), while 0, -1 or null
                                // leave the bitmap at its decoded size.
                                size?.let {
                                    val finalSize = if (it > 0) size else null

                                    finalSize?.let {
                                        resizeSize = it
                                    }
                                }
                                resizeSize?.let { safeSizeAllHere ->
                                    transform(ResizeBitmapTransformation(safeSizeAllHere))
                                }
                            }
                            .into(targetGlide)
                    }
                }
            } catch (throwable: Throwable) {
            }
        }
    }
}

/**
 * Every option defaults to null and is forwarded unchanged to the Glide implementation.
 */
fun ImageView.load(
    path: String? = null,
    placeHolder: Drawable? = null,
    error: Drawable? = null,
    scale: ImageViewScale? = null,
    size: ImageViewSize? = null,
    transform: ImageViewTransformation? = null,
    imageViewTarget: ImageViewTarget? = null,
    imageLoaderCallback: ImageLoaderCallback? = null
) {
    loadWithGlide(path, placeHolder, error, scale, size, transform, imageViewTarget, imageLoaderCallback)
}

private fun ImageView.loadWithGlide(
    path: String? = null,
    placeHolder: Drawable? = null,
    error: Drawable? = null,
    scale: ImageViewScale? = null,
    size: ImageViewSize? = null,
    transform: ImageViewTransformation? = null,
    imageViewTarget: ImageViewTarget? = null,
    imageLoaderCallback: ImageLoaderCallback? = null
) {
    try {
        // Nothing is loaded, and the view keeps its current image, when the context fails isValid
        // or path is null.
        context?.takeIf { it.isValid() }?.let {
            if (path != null) {
                Glide.with(it)
                    .load(path)
                    .apply {
                        placeHolder?.let {
                            placeholder(it)
                        }

                        // Inside apply the receiver is the request builder, so error(error) calls
                        // the builder's error method with the error parameter.
                        error?.let {
                            error(error)
                        }

                        // A null scale adds no scaling call. Whether a scale was chosen also
                        // decides below whether dontTransform is applied.
                        when (scale) {
                            ImageViewScale.FitCenter -> fitCenter()
                            ImageViewScale.CenterCrop -> centerCrop()
                            ImageViewScale.CenterInside -> centerInside()
                            null -> {}
                        }

                        // Both dimensions must be positive for an override. For example, 200x0 is
                        // ignored and no override is applied.
                        size?.takeIf { it.width > 0 && it.height > 0 }?.let {
                            apply(RequestOptions().override(it.width, it.height))
                        }

                        // Any value other than GrayScale, including null, keeps only the scale
                        // option, or ends in dontTransform when no scale was given.
                        transform?.let {
                            when (transform) {
                                ImageViewTransformation.GrayScale -> transform(GrayscaleTransformation())
                                else -> if (scale == null) dontTransform()
                            }
                        } ?: run {
                            if (scale == null) dontTransform()
                        }

                        // The DrawableThumbnail and Custom branches each call into and then
                        // return, so the plain into below runs only for a null target or any other
                        // value.
                        imageViewTarget?.let { target ->
                            when (target) {
                                ImageViewTarget.DrawableThumbnail -> {
                                    // This target still shows the image in this view, then
                                    // forwards success or failure to the callback after the
                                    // default handling.
                                    into(object : DrawableThumbnailImageViewTarget(this@loadWithGlide) {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            super.onResourceReady(resource, transition)
                                            imageLoaderCallback?.loadResourceSuccess(resource)
                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            super.onLoadFailed(errorDrawable)
                                            imageLoaderCallback?.loadResourceError()
                                        }
                                    })
                                    // Because apply is inline, this return leaves loadWithGlide
                                    // itself and skips the default into below.
                                    return
                                }
                                ImageViewTarget.Custom -> {
                                    // This target never touches the view. The callback is the only
                                    // place the drawable, a clear or a failure is reported.
                                    into(object : CustomTarget<Drawable>() {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            imageLoaderCallback?.loadResourceSuccess(resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            imageLoaderCallback?.loadResourceCleared()
                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            imageLoaderCallback?.loadResourceError()
                                        }
                                    })
                                    return
                                }
                                else -> {
                                }
                            }
                        }

                        // In the default case Glide sets the drawable on this view directly and
                        // the callback is never invoked.
                        into(this@loadWithGlide)

                    }
            }
        }
    } catch (e: Throwable) {
        // Any exception while building the request clears the view's image instead of propagating.
        setImageBitmap(null)
        return
    }
}
