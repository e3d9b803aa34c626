/*
 * Holds one page of interactions, with a mutable current page and list, as UserAlbumData.
 */
package com.lorlera.android.core.domain.album.domain.entities

import androidx.annotation.Keep

@Keep
data class AlbumInteraction(
        val pageCount: Int,
        var page: Int,
        val interactions: MutableList<Interaction>
) : UserAlbumData
