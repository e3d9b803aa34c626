/*
 * Binding adapters that set ImageView content from a drawable resource, from a URL with an
 * optional placeholder, or from an album header with optional grayscale. One adapter also starts
 * or clears a view animation. URL loading goes through the load extension, with the same drawable
 * used as both placeholder and error image.
 */
package net.wellavik.android.wedshoots.databinding

import android.graphics.drawable.Drawable
import android.view.animation.Animation
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.util.load
import net.wellavik.android.wedshoots.util.ImageViewTransformation

@BindingAdapter("app:resourceImage")
fun setImageResource(imageView: ImageView, resource: Int) {
    // Zero means no resource, so the current image is kept rather than cleared.
    if (resource != 0) {
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.context, resource))
    }
}

@BindingAdapter(
    value = ["imageUrl", "placeholder", "placeholderRes"],
    requireAll = false
)
fun setImageUrl(
    view: ImageView,
    uri: String?,
    placeholder: Drawable?,
    placeholderRes: Int?
) {
    // A null or empty URL is replaced by the fixed text "error" before it is passed to load.
    val finalUrl: String = if (uri.isNullOrEmpty() || uri == "") "error" else uri
    // A nonzero placeholderRes takes priority over the placeholder drawable. For example,
    // placeholderRes = 0 together with a placeholder drawable uses that drawable.
    val placeholderDrawable = if (placeholderRes != null && placeholderRes != 0)
        ContextCompat.getDrawable(view.context, placeholderRes)
    else
        placeholder

    if (placeholderDrawable != null)
        view.load(
            finalUrl,
            placeHolder = placeholderDrawable,
            error = placeholderDrawable
        )
    else
        view.load(uri)
}

@BindingAdapter(value = ["albumImage", "monochrome"])
fun setAlbumImage(view: ImageView, uri: String, transform: Boolean) {
    // When monochrome is true, the black-and-white default header is used and the GrayScale
    // transform is applied, so the placeholder and the loaded image both appear in gray.
    val placeholderDrawable = if (transform)
        ContextCompat.getDrawable(view.context, R.drawable.default_header_bw)
    else
        ContextCompat.getDrawable(view.context, R.drawable.default_header)

    view.load(
        uri,
        placeHolder = placeholderDrawable,
        error = placeholderDrawable,
        transform = if (transform) ImageViewTransformation.GrayScale else null
    )
}

@BindingAdapter(value = ["anim", "show"], requireAll = true)
fun setLoopAnimation(view: ImageView, resource: Animation, stop: Boolean) = when {
    stop -> {
        view.startAnimation(resource)
    }
    !stop -> {
        view.clearAnimation()
    }
    else -> {
    }
}
