package com.lansano.otpublishers.headless.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils

/**
 * Stand-in written for the consent SDK port's missing QR code maker (the TV banner's policy link):
 * the address drawn as a QR code (ZXing) in the given colour on white, described by its label.
 * Without an address nothing is drawn.
 */
object OTQRCodeUtils {

    fun generateQRCode(label: String?, context: Context, url: String?, color: String?, view: ImageView) {
        if (url.isNullOrEmpty()) return
        val size = (160 * context.resources.displayMetrics.density).toInt()
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        val dark = ColorUtils.parseColorOrDefault(Color.BLACK, color)
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) dark else Color.WHITE }
        view.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
        view.contentDescription = label
    }
}
