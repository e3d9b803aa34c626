/*
 * Holds one album item that can be selected or marked fake, and converts it into a
 * DownloadableItem carrying its id, a file extension and the URL to fetch.
 */
package com.lorlera.android.features.feature.album.presentation.model

import androidx.annotation.Keep
import com.lorlera.android.core.domain.album.domain.entities.DownloadableItem
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User

@Keep
class DownloadableMedia(
    val id: String,
    val type: Media.Type,
    val smallUrl: String,
    val videoUrl: String?,
    private val downloadUrl: String,
    val user: User?,
    var isSelected: Boolean = false,
    var isFake: Boolean = false
) {
    fun convertToDownloadMediaInput(sessionPhoneId: String): DownloadableItem {
        val id = id
        // Any type other than PHOTO gets ".mp4".
        val format = if (type == Media.Type.PHOTO) {
            ".jpg"
        } else {
            ".mp4"
        }
        // Only a photo that is not fake gets the phone id appended: downloadUrl "a?k=1" with id
        // "p7" becomes "a?k=1&id_phone=p7". Fake items and videos make the let return null, so the
        // elvis falls back to the plain downloadUrl.
        val url = "$downloadUrl&id_phone=$sessionPhoneId".let {
            if (!isFake && type == Media.Type.PHOTO) {
                it
            } else {
                null
            }
        } ?: downloadUrl

        return DownloadableItem(
            id,
            format,
            url
        )
    }
}
