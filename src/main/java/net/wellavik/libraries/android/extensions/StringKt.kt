/*
 * String helpers for MIME lookup by file extension, turning image file names into resource-style
 * names, and parsing HTML into a Spanned on every API level.
 */
@file:JvmName("StringKt")

package net.wellavik.libraries.android.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.webkit.MimeTypeMap

fun String?.getMimeFromFileName(): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)

    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}

/**
 * Removes every .png, .jpg and .jpeg occurrence, not only a suffix, and turns hyphens into
 * underscores, so "my-icon.png" gives "my_icon"; null gives "".
 */
fun String?.getResourceName(): String {
    return try {
        this?.replace(".png", "")
            ?.replace(".jpg", "")
            ?.replace(".jpeg", "")
            ?.replace("-", "_") ?: ""
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        ""
    }
}

fun String.toHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // FROM_HTML_MODE_LEGACY matches the pre-N overload.
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
