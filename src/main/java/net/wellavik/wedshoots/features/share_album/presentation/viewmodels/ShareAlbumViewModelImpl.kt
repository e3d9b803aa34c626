/*
 * Keeps the album sharing properties as plain fields of an AndroidX ViewModel; the strings start
 * empty and the personal flag starts false.
 */
package net.wellavik.wedshoots.features.share_album.presentation.viewmodels

import androidx.lifecycle.ViewModel

class ShareAlbumViewModelImpl : ViewModel(), ShareAlbumViewModel {
    override var isPersonalAlbum: Boolean = false
    override var albumCode: String = ""
    override var albumName: String = ""
    override var invitationUrl: String = ""
    override var shareUrl: String = ""
}
