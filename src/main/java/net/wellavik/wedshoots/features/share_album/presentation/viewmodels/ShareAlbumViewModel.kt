/*
 * Declares five mutable properties describing an album and its shareable URLs.
 */
package net.wellavik.wedshoots.features.share_album.presentation.viewmodels

interface ShareAlbumViewModel {
    var albumCode: String
    var shareUrl: String
    var invitationUrl: String
    var albumName: String
    var isPersonalAlbum: Boolean
}
