/*
 * One page of a guest's media: page count is an Int but the current page is a String, and
 * updateType defaults to COLLECTION.
 */
package com.lorlera.android.core.domain.album.domain.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GuestMedia(
        val numPages: Int,
        var page: String,
        val mediaList: MutableList<Media>,
        var updateType: UpdateType = UpdateType.COLLECTION
) : UserAlbumData, Serializable
