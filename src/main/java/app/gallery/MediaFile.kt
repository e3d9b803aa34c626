/*
 * One photo or video entry. `selected` is its only mutable field and is false by default.
 */
package app.gallery

import android.net.Uri
import java.io.Serializable

class MediaFile(
    val id: Long,
    val name: String,
    val path: String?,
    var selected: Boolean = false,
    val mediaType: MediaType,
    val date: String,
    val durationInMillis: Long,
    val uri: Uri
) : Serializable
