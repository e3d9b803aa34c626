/*
 * Sends guest, media and comment moderation requests for the current album to the remote source,
 * with the album code and phone id fetched fresh on every call. A successful hide then adds the id
 * to the local store, and a successful unhide removes it. Reports go only to the server.
 */
package app.ugc.data

import album.ugc.UgcActions
import app.moderation.ModerationService
import com.bravatec.android.lib.base.interfaces.Converter
import ugc.UgcDataSource

@Suppress("TooManyFunctions")
class UgcRepositoryImpl(
    private val remoteDS: UgcDataSource,
    private val localDS: UgcActions,
    private val albumCodeFromSession: suspend () -> String,
    private val phoneId: suspend () -> String
) : ModerationService, Converter {

    /**
     * Reports never touch local state; the remote Boolean is returned as is.
     */
    override suspend fun reportGuest(guestId: String): Boolean =
        remoteDS.reportGuest(albumCodeFromSession(), phoneId(), guestId)

    override suspend fun unhideGuest(guestId: String): Boolean {
        val result = remoteDS.unhideGuest(albumCodeFromSession(), phoneId(), guestId)
        // On false, or if the remote call throws, the local store is left unchanged.
        if (result) localDS.removeGuest(albumCodeFromSession(), guestId)
        return result
    }

    override suspend fun reportContent(mediaId: String): Boolean =
        remoteDS.reportContent(albumCodeFromSession(), phoneId(), mediaId)

    override suspend fun unhideContent(mediaId: String): Boolean {
        val result = remoteDS.unhideContent(albumCodeFromSession(), phoneId(), mediaId)
        if (result) localDS.removeMedia(albumCodeFromSession(), mediaId)
        return result
    }

    override suspend fun reportComment(commentId: String): Boolean =
        remoteDS.reportComment(albumCodeFromSession(), phoneId(), commentId)

    override suspend fun hideGuest(guestId: String): Boolean {
        val result = remoteDS.hideGuest(albumCodeFromSession(), phoneId(), guestId)
        // Hiding a guest and then unhiding it, with both calls succeeding, leaves the guest absent
        // locally.
        if (result) localDS.addGuest(albumCodeFromSession(), guestId)
        return result
    }

    override suspend fun hideComment(commentId: String): Boolean {
        val result = remoteDS.hideComment(albumCodeFromSession(), phoneId(), commentId)
        if (result) localDS.addComment(albumCodeFromSession(), commentId)
        return result
    }

    override suspend fun unhideComment(commentId: String): Boolean {
        val result = remoteDS.unhideComment(albumCodeFromSession(), phoneId(), commentId)
        if (result) localDS.removeComment(albumCodeFromSession(), commentId)
        return result
    }

    override suspend fun hideContent(mediaId: String): Boolean {
        val result = remoteDS.hideContent(albumCodeFromSession(), phoneId(), mediaId)
        if (result) localDS.addMedia(albumCodeFromSession(), mediaId)
        return result
    }
}
