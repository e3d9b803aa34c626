/*
 * Splits a user's albums into future and past lists; Gson fills each list from either key or
 * leaves it null.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteUserAlbumsResponse(
    @SerializedName("futureAlbums", alternate = ["future"])
    val futureAlbums: List<RemoteAlbumResponse>?,
    @SerializedName("pastAlbums", alternate = ["past"])
    val pastAlbums: List<RemoteAlbumResponse>?
)
