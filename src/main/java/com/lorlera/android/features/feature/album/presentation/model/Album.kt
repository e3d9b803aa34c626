/*
 * Holds an album's display data and turns its three nullable permission strings into booleans
 * through the library's toBoolean extension.
 */
package com.lorlera.android.features.feature.album.presentation.model

import androidx.annotation.Keep
import com.bravatec.android.lib.base.extensions.toBoolean

@Keep
class Album(
    val id: String,
    val name: String,
    val partnerName: String,
    val title: String,
    private val downloadPhotos: String?,
    private val shareAlbum: String?,
    private val sharePhotos: String?,
    val date: String?,
    val albumCode: String,
    val weddingDate: String?,
    val isOwner: Boolean,
    val image: String?,
    val shareUrl: String?
) {
    /**
     * A null downloadPhotos gives false, so a missing value denies the action; the two methods
     * below follow the same rule.
     */
    fun canDownloadMedia(): Boolean = downloadPhotos?.toBoolean ?: false

    fun canShareAlbum(): Boolean = shareAlbum?.toBoolean ?: false

    fun canShareMedia(): Boolean = sharePhotos?.toBoolean ?: false
}
