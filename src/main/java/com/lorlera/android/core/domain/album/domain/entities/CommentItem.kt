/*
 * Bundles a Comment with an optional User, parcelled together through the Parcelize-generated
 * implementation.
 */
package com.lorlera.android.core.domain.album.domain.entities

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
class CommentItem(
        val comment: Comment,
        val user: User?
) : Parcelable, Serializable
