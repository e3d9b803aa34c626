package net.wellavik.android.wedshoots.util

import android.content.Context
import android.net.Uri

import com.bumptech.glide.Glide

import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ImageTargetGlide
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ResizeBitmapTransformation
import net.wellavik.libraries.android.extensions.isValid

class ImageLoader {
    companion object{

        /**
         * Lets Java callers use ImageLoader.loadAsBitmapWith without going through Companion.
         */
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
            // Without a callback nobody receives the result, so nothing is loaded.
            if (target == null) return

            // Any Throwable thrown while setting up the request is swallowed and the target gets
            // no error callback.
            try {
                val targetGlide = ImageTargetGlide(target)

                // A null or invalid context, or a null uri, returns silently without notifying the
                // target.
                context?.takeIf { it.isValid() }?.let { context ->
                    uri?.let { uri ->
                        var resizeSize: Int? = null

                        Glide
                            .with(context)
                            .asBitmap()
                            .load(uri).apply {
                                size?.let {
                                    // Zero or negative sizes disable resizing: size 0 loads at
                                    // Glide's default size, size 800 applies
                                    // ResizeBitmapTransformation(800).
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
