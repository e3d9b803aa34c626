/*
 * String extension properties that read a leading emoji via EmojiParser or the first character.
 */
package net.wellavik.android.wedshoots.commons.extensions

import com.vdurmont.emoji.EmojiParser

val String.firstOrNullEmoji: String?
    get() {
        val emojis = EmojiParser.extractEmojis(this)
        return emojis
            ?.takeUnless { it.isEmpty() }
            ?.let {
                val firstEmoji = it[0]
                // "😀 hi" gives "😀", but "hi 😀" gives null because the first extracted emoji is not
                // at the start.
                takeIf { this.startsWith(firstEmoji) }?.let { emojis[0] }
            }
    }

val String.startWithEmojis: Boolean
    get() = firstOrNullEmoji != null

val String.firstChar: String
    get() = this.firstOrNull()?.toString() ?: ""
