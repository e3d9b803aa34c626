/*
 * Parcelable and Serializable comment whose server fields are all nullable strings; only isHidden
 * is non-null and mutable, and Parcelize writes it too.
 */
package com.lorlera.android.core.domain.album.domain.entities

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
class Comment(
        val id: String?,
        val guestId: String?,
        val photoId: String?,
        val comment: String?,
        val valid: String?,
        val date: String?,
        val updateDate: String?,
        var isHidden: Boolean
) : Parcelable, Serializable
