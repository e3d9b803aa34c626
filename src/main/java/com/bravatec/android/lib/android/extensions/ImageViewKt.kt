package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bravatec.android.lib.android.classes.GlideApp
import com.bravatec.android.lib.android.classes.SvgSoftwareLayerSetter
import net.wellavik.libraries.android.extensions.isValid
import net.wellavik.libraries.android.extensions.visibleOrGone

/**
 * Sets the drawable on the [ImageView] and the visibility to [View.GONE] if it is null or [View.VISIBLE] if it is not.
 * @param drawable - The drawable to set on the [ImageView] (may be null).
 */
fun ImageView.drawableOrGone(drawable: Drawable?) {
    setImageDrawable(drawable)
    visibleOrGone(drawable != null)
}

/** Loads a drawable with the given name in ImageView */
fun ImageView.loadDrawable(raw: String?) {
    // Resource names cannot contain '&', so "black&white" is looked up as "blackandwhite".
    val parsedResourceName = raw?.replace("&", "and")
    getResourceIdFromDrawable(this.context, parsedResourceName).also {
        // An id of 0 means no such resource. The image is then cleared so that a previous one does
        // not stay visible.
        if (it != 0) setImageResource(it) else this.setImageDrawable(null)
    }
}

/** Loads a mipmap with the given name in ImageView */
fun ImageView.loadMipmap(raw: String?) {
    val parsedResourceName = raw?.replace("&", "and")
    getResourceIdFromMipmap(this.context, parsedResourceName).also {
        if (it != 0) setImageResource(it) else this.setImageDrawable(null)
    }
}

/**
 * Loads a url in the ImageView
 * @param centerCrop optional parameter to specify if centerCrop() method of Glide needs to be called
 * @param onResourceReady optional callback - called when Glide successfully retrieves the asset
 * @param onLoadFailed optional callback - called when Glide fails to retrieve the asset
 */
fun ImageView.loadUrl(
    url: String?,
    centerCrop: Boolean = false,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((Exception?) -> Unit)? = null,
    placeholder: Int? = null,
    immediateLoad: Boolean = false,
    originalSize: Boolean = false
) {
    // A null url or an invalid context loads nothing and invokes neither callback.
    url?.takeIf { context.isValid() }?.also {
        if (it.isRemoteSvg()) {
            loadRemoteSvg(it, centerCrop, immediateLoad, onResourceReady, onLoadFailed)
        } else {
            Glide.with(this).load(it).apply {
                if (centerCrop) { centerCrop() }
                placeholder?.also { id -> placeholder(id) }
                if (immediateLoad) { priority(Priority.IMMEDIATE) }
                // SIZE_ORIGINAL stops Glide from downsampling the image to the view size.
                if (originalSize) { override(Target.SIZE_ORIGINAL) }
                listener(object : RequestListener<Drawable> {
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ) = true.also { onLoadFailed?.invoke(e) }

                    // Returning false lets Glide still set the drawable on this view after the
                    // callback runs.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ) = false.also { onResourceReady?.invoke(resource) }
                })
            }.into(this)
        }
    }
}

/** Loads a [Bitmap] with CustomTarget and lets you know the loading status. */
fun ImageView.loadUrlWithTarget(
    url: String?,
    onLoadStarted: (() -> Unit)? = null,
    onResourceReady: ((Bitmap) -> Unit)? = null,
    onLoadCleared: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null
) {
    url?.takeIf { context.isValid() }?.also {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder).also { onLoadStarted?.invoke() }
                }

                // The bitmap goes only to the callback and is never set on this ImageView.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onResourceReady?.invoke(resource) ?: Unit

                // Glide may reuse the bitmap after this point, so callers must drop their
                // references to it here.
                override fun onLoadCleared(placeholder: Drawable?) = onLoadCleared?.invoke() ?: Unit

                override fun onLoadFailed(errorDrawable: Drawable?) = onLoadFailed?.invoke() ?: Unit
            })
    }
}

@SuppressLint("RestrictedApi")
fun ImageView.setTintColor(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

private fun ImageView.loadRemoteSvg(
    imageUrl: String,
    centerCrop: Boolean = false,
    immediateLoad: Boolean = false,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((Exception) -> Unit)? = null
) {
    try {
        // Errors while building or starting the request are printed and swallowed, so a bad SVG
        // url leaves the view unchanged and never throws.
        GlideApp.with(context)
            .`as`(PictureDrawable::class.java)
            .listener(SvgSoftwareLayerSetter(onResourceReady, onLoadFailed)).run {
                if (centerCrop) { centerCrop() }
                if (immediateLoad) { priority(Priority.IMMEDIATE) }
                try {
                    load(Uri.parse(imageUrl)).into(this@loadRemoteSvg)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
