/*
 * Describes one paginated feed entry: the action kind, its time, the affected item and media, and
 * an optional acting user.
 */
package com.lorlera.android.core.domain.album.domain.entities

import androidx.annotation.Keep
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import com.google.gson.annotations.SerializedName

data class Interaction(
    val type: Type,
    val date: String,
    val item: Item,
    val user: User?,
    val media: Media
) : PaginationItem {
    /**
     * Gson maps these constants from the string codes below, not from their names.
     */
    @Keep
    enum class Type {
        @SerializedName("3")
        LIKE,

        @SerializedName("2")
        COMMENT,

        @SerializedName("1")
        UPLOAD
    }

    @Keep
    data class Item(
        val id: Int,
        val mediaId: Int,
        val comment: String?,
        val date: String,
        var isHidden: Boolean = false
    )
}
