package imageloading

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.GrayscaleTransformation

/** Loads album cover images into the album list. */
object AlbumImageLoader {

    /**
     * Loads [url] center-cropped into [imageView], showing [placeholder] while loading and when
     * there is no image; [filter] GrayScale draws the image in gray.
     */
    fun load(imageView: ImageView, url: String?, placeholder: Drawable?, filter: ImageFilter) {
        val request = Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
        when (filter) {
            ImageFilter.None -> request.transform(CenterCrop())
            ImageFilter.GrayScale -> request.transform(CenterCrop(), GrayscaleTransformation())
        }.into(imageView)
    }
}
