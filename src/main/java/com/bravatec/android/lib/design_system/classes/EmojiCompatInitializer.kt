package com.bravatec.android.lib.design_system.classes

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

/**
 * Starts EmojiCompat with the downloadable emoji font, so text views draw current emoji. Without a
 * font provider on the device nothing is set up.
 */
class EmojiCompatInitializer {
    fun setUp(context: Context) {
        DefaultEmojiCompatConfig.create(context)?.let { config ->
            EmojiCompat.init(config.setReplaceAll(true))
        }
    }
}
