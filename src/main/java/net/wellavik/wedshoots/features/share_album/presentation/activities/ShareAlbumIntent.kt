/*
 * Builds an explicit Intent for ShareAlbumActivity that carries the album code, name, invitation
 * and share URLs and the personal-album flag as extras. The extras are written in init under the
 * key constants the activity reads.
 */
package net.wellavik.wedshoots.features.share_album.presentation.activities

import android.content.Context
import android.content.Intent

data class ShareAlbumIntent(
    private val albumCode: String,
    private val albumName: String,
    private val invitationUrl: String,
    private val shareUrl: String,
    private val isPersonalAlbum: Boolean,
    private val context: Context
) : Intent(context, ShareAlbumActivity::class.java) {

    /**
     * The writer and the reader both refer to these constants, so they always use the same key
     * strings.
     */
    companion object {
        const val BUNDLE_ALBUM_CODE = "BUNDLE_ALBUM_CODE"
        const val BUNDLE_ALBUM_NAME = "BUNDLE_ALBUM_NAME"
        const val BUNDLE_INVITATION_URL = "BUNDLE_INVITATION_URL"
        const val BUNDLE_SHARE_URL = "BUNDLE_SHARE_URL"
        const val BUNDLE_IS_PERSONAL_ALBUM = "BUNDLE_IS_PERSONAL_ALBUM"
    }

    /**
     * Runs after the Intent superclass constructor, so the extras are added to an intent that
     * already targets ShareAlbumActivity.
     */
    init {
        putExtra(
            BUNDLE_ALBUM_CODE,
            albumCode
        )
        putExtra(
            BUNDLE_ALBUM_NAME,
            albumName
        )
        putExtra(
            BUNDLE_INVITATION_URL,
            invitationUrl
        )
        putExtra(
            BUNDLE_SHARE_URL,
            shareUrl
        )
        putExtra(
            BUNDLE_IS_PERSONAL_ALBUM,
            isPersonalAlbum
        )
    }
}
