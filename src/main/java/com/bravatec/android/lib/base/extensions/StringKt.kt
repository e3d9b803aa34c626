package com.bravatec.android.lib.base.extensions

import android.util.Patterns
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The first character in upper case, the rest unchanged: "report" gives "Report".
 */
val String.capitalize: String
    get() = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

val String.toUpperCase: String
    get() = uppercase(Locale.getDefault())

/**
 * The server sends flags as "1"/"0" (sometimes "true"/"false"); anything else, null included, is
 * false.
 */
val String?.toBoolean: Boolean
    get() = this == "1" || this.equals("true", ignoreCase = true)

fun CharSequence.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Parses with [format] in the device time zone; a text that does not match gives null.
 */
fun String.toDate(format: String): Date? = try {
    SimpleDateFormat(format, Locale.getDefault()).parse(this)
} catch (e: ParseException) {
    null
}

/**
 * Compares dotted version names part by part as numbers ("4.10" is newer than "4.9"); a missing
 * part counts as 0, so "4" EQUALS "4.0". MINOR means this version is older than [other].
 */
fun String.compareVersionTo(other: String): AppVersion {
    val parts = split(".").map { it.trim().toIntOrNull() ?: 0 }
    val otherParts = other.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(parts.size, otherParts.size)) {
        val result = parts.getOrElse(i) { 0 }.compareTo(otherParts.getOrElse(i) { 0 })
        if (result != 0) return AppVersion.valueOf(result.coerceIn(-1, 1))
    }
    return AppVersion.EQUALS
}
