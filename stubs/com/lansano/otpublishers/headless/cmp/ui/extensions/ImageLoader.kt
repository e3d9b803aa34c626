package com.lansano.otpublishers.headless.cmp.ui.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Stand-in written for the consent SDK port's missing image loader (the TV banner's logo): the
 * image at the proxy address when there is one, else at the address, through Glide, with the
 * placeholder shown meanwhile and on failure.
 */
object ImageLoader {

    fun loadImage(placeholder: Int, timeoutMillis: Int, view: ImageView, proxyUrl: String?, url: String?, tag: String) {
        val address = proxyUrl?.takeIf { it.isNotEmpty() } ?: url
        if (address.isNullOrEmpty()) {
            view.setImageResource(placeholder)
            return
        }
        OTLogger.d(tag, "loading logo $address")
        Glide.with(view).load(address).timeout(timeoutMillis).placeholder(placeholder).error(placeholder).into(view)
    }
}
