/*
 * Holds one album as Gson reads it from a remote JSON payload. Most fields accept either an
 * English key or an alternate legacy key through @SerializedName. albumMembers nests a list of
 * RemoteGuestsResponse. Nothing is validated or converted here, so counts, flags and dates arrive
 * as whatever text the server sent.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the value key when serializing and accepts either key when reading; if one payload
 * carries both, the one read later wins. isWebsiteEnabled, isOwner and isCustomDomain are
 * primitive booleans, so a missing key leaves them false. valid is an Int here but text in the
 * comment and guest responses.
 */
class RemoteAlbumResponse(
    val id: String?,
    @SerializedName(value = "ownerId", alternate = ["idOwner"]) val ownerId: String?,
    @SerializedName(value = "name", alternate = ["nombre"]) val name: String?,
    @SerializedName(value = "partnerName", alternate = ["nombrePrometido"]) val partnerName: String?,
    @SerializedName(value = "title", alternate = ["titulo"]) val title: String?,
    @SerializedName(value = "privacy", alternate = ["privacidad"]) val privacy: String?,
    @SerializedName(value = "albumCode", alternate = ["codigoAcceso"]) val albumCode: String?,
    @SerializedName(value = "webViewUrl", alternate = ["urlWebView"]) val webViewUrl: String?,
    val downloadPhotos: String?,
    val shareAlbum: String?,
    val sharePhotos: String?,
    val websiteVisible: String?,
    val valid: Int?,
    @SerializedName(value = "date", alternate = ["fecha"]) val date: String?,
    @SerializedName(value = "updateDate", alternate = ["fechaUpdate"]) val updateDate: String?,
    val numPhotos: String?,
    val numGuests: String?,
    @SerializedName(value = "process", alternate = ["procesar"]) val process: String?,
    @SerializedName(value = "processDate", alternate = ["fechaProcesar"]) val processDate: String?,
    val premium: String?,
    @SerializedName(value = "weddingDate", alternate = ["fechaBoda"]) val weddingDate: String?,
    @SerializedName(value = "isWebsiteEnabled", alternate = ["websiteEnabled"]) val isWebsiteEnabled: Boolean,
    val isOwner: Boolean,
    val fullUrl: String?,
    @SerializedName(value = "urlPath", alternate = ["pathUrl"]) val urlPath: String?,
    val image: String?,
    val isCustomDomain: Boolean,
    val customDomain: String?,
    @SerializedName(value = "websiteOwnerUrl", alternate = ["urlWebsiteOwner"]) val websiteOwnerUrl: String?,
    @SerializedName(value = "websiteGuestsUrl", alternate = ["urlWebsiteGuests"]) val websiteGuestsUrl: String?,
    @SerializedName(value = "shareUrl", alternate = ["urlShareAlbum"]) val shareUrl: String?,
    @SerializedName(value = "albumMembers", alternate = ["lastGuests"]) val albumMembers: List<RemoteGuestsResponse>?
)
