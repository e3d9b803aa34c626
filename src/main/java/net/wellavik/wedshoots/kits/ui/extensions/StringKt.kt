/*
 * Encodes a string as a QR code with no quiet-zone margin and paints it into a black-and-white
 * ARGB bitmap, returning null when encoding throws IllegalArgumentException.
 */
package net.wellavik.wedshoots.kits.ui.extensions

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

fun String.createQrBitmap(size: Int): Bitmap? {
    return try {
        val hints = mapOf(EncodeHintType.MARGIN to 0)
        QRCodeWriter().encode(this, BarcodeFormat.QR_CODE, size, size, hints).let { bitMatrix ->
            val width = bitMatrix.width
            val height = bitMatrix.height
            val colors = IntArray(width * height)
            for (y in 0 until height) {
                // Pixels are stored row by row: with width 200, module (x=3, y=2) lands at index
                // 2*200+3 = 403.
                val offset = y * width
                for (x in 0 until width) {
                    colors[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }

            // This return exits the whole function from inside let.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                setPixels(colors, 0, width, 0, 0, width, height)
            }
        }
    } catch (iae: IllegalArgumentException) {
        null
    }
}
