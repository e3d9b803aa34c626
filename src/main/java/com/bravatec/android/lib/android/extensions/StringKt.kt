package com.bravatec.android.lib.android.extensions

import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import net.wellavik.libraries.android.classes.generateFileName

/**
 * The first character in upper case, the rest unchanged.
 */
val String.capitalize: String
    get() = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/**
 * An http(s) address of an SVG file (the query string is ignored).
 */
fun String.isRemoteSvg(): Boolean =
    (startsWith("http://") || startsWith("https://")) &&
        substringBefore('?').substringBefore('#').endsWith(".svg", ignoreCase = true)

/**
 * Parses this text with [format] as a time in [gmtTimeZone] (a zone id such as "UTC" or
 * "Europe/Madrid"); null when it does not match.
 */
fun String.toDateWithTimeZone(format: String, gmtTimeZone: String): Date? = try {
    SimpleDateFormat(format, Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone(gmtTimeZone)
    }.parse(this)
} catch (e: ParseException) {
    null
}

/**
 * Downloads the file at this URL into the public Downloads folder as [filename] (plus the URL's
 * extension; "(1)", "(2)" ... when taken). Blocks while it downloads, so call it off the main
 * thread. Reports the absolute path of the new file, or calls [onError] on any failure.
 */
fun String.copyToDownloadFolder(
    filename: String,
    onFileCreatedReference: (String) -> Unit,
    onError: () -> Unit,
) {
    val file = try {
        @Suppress("DEPRECATION")
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        directory.mkdirs()
        val extension = MimeTypeMap.getFileExtensionFromUrl(this).orEmpty()
        val name = if (extension.isEmpty()) filename else "$filename.$extension"
        val target = generateFileName(directory, name) ?: return onError()
        try {
            URL(this).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) {
            target.delete()
            throw e
        }
        target
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    file?.let { onFileCreatedReference(it.absolutePath) } ?: onError()
}
