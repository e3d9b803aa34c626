/*
 * Holds a photo or video with its URLs, string counters, like state and recent likes and comments,
 * and can be serialized and paged. A non-null uploadStatus marks it as fake, and the helper checks
 * below build on that.
 */
package com.lorlera.android.core.domain.album.domain.entities

import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Media(
    val id: String = "",
    val type: Type = Type.PHOTO,
    val date: String = "",
    val dateUpdate: String? = null,
    var numLikes: String = "0",
    var numComments: String = "0",
    var smallUrl: String = "",
    val bigUrl: String = "",
    val shareUrl: String = "",
    val videoUrl: String? = null,
    val downloadUrl: String = "",
    val user: User? = null,
    var liked: Boolean = false,
    val lastLikesFrom: MutableList<Guest> = arrayListOf(),
    var lastComments: MutableList<CommentItem> = arrayListOf(),
    val uploadStatus: MediaUploadStatus? = null,
    var isHidden: Boolean = false
) : Serializable, UserAlbumData, PaginationItem {
    /**
     * Fake means only that uploadStatus is set; for example, a VIDEO with a status gives
     * isFakeVideo true and isFakePhoto false.
     */
    fun isFake(): Boolean = uploadStatus != null
    fun isFakePhoto(): Boolean = isFake() && type == Type.PHOTO
    fun isFakeVideo(): Boolean = isFake() && type == Type.VIDEO
    fun isPhotoType(): Boolean = type == Type.PHOTO

    /**
     * Gson maps these from the string codes below, not from the constant names.
     */
    enum class Type {
        @SerializedName("0")
        PHOTO,

        @SerializedName("1")
        VIDEO
    }
}
