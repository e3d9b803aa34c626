/*
 * Turns a Media into a DownloadableItem named by its id; photos get ".jpg" and an id_phone
 * parameter on their URL, everything else ".mp4" and the plain URL.
 */
package app.extensions

import com.lorlera.android.core.domain.album.domain.entities.DownloadableItem
import com.lorlera.android.core.domain.album.domain.entities.Media

fun Media.toDownloadableItem(sessionPhoneId: String): DownloadableItem = DownloadableItem(
    fileName = id,
    extension = if (isPhotoType()) ".jpg" else ".mp4",
    downloadUrl = if (isPhotoType()) {
        "${this.downloadUrl}&id_phone=$sessionPhoneId"
    } else {
        this.downloadUrl
    },
)
