/*
 * String helpers that detect a leading emoji with EmojiParser and convert date strings from one
 * SimpleDateFormat pattern to another.
 */
package app.garverix

import java.text.SimpleDateFormat
import com.vdurmont.emoji.EmojiParser

/**
 * Returns the first element of the EmojiParser.extractEmojis result only when the string starts with it.
 */
fun String.firstOrNullEmoji(): String? =
    EmojiParser.extractEmojis(this)?.takeIf { it.isNotEmpty() }?.get(0)?.takeIf { startsWith(it) }

fun String.startWithEmojis(): Boolean =
    firstOrNullEmoji() != null

/**
 * Falls back to the first character as a string, so an empty string gives null.
 */
fun String.firstEmojiOrFirstChar(): String? =
    firstOrNullEmoji()
        .takeIf { startWithEmojis() }
        ?: firstOrNull()?.toString()

/**
 * Returns an empty string for empty input or for any parse or format failure, which is printed
 * rather than thrown.
 */
fun String.reformatDate(
    format: String? = "yyyy-MM-dd",
    countryFormat: String
): String {
    var finalDate = ""
    try {
        if (length > 0) {
            val inputFormat = SimpleDateFormat(format)
            val neededFormat = SimpleDateFormat(countryFormat)
            val date = inputFormat.parse(this)
            finalDate = neededFormat.format(date)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    return finalDate
}
