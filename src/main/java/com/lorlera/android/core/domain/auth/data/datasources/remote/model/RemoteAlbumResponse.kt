/*
 * Holds one album record as Gson parses it from a remote response. Each annotated field reads its
 * primary JSON key or the listed alternate key, so payloads using either naming decode into the
 * same object. Unannotated fields must match the property name exactly.
 */
package com.lorlera.android.core.domain.auth.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The class has no no-argument constructor, so with Gson's default setup fields are filled
 * reflectively without running it. An absent key then leaves String and Int fields null and
 * Boolean fields false. If a payload carries both a primary and an alternate key, the value Gson
 * reads last wins.
 */
class RemoteAlbumResponse(
  val id: String?,
  @SerializedName("ownerId", alternate = ["idOwner"])
  val ownerId: String?,
  @SerializedName("name", alternate = ["nombre"])
  val name: String?,
  @SerializedName("partnerName", alternate = ["nombrePrometido"])
  val partnerName: String?,
  @SerializedName("title", alternate = ["titulo"])
  val title: String?,
  @SerializedName("privacy", alternate = ["privacidad"])
  val privacy: String?,
  @SerializedName("albumCode", alternate = ["codigoAcceso"])
  val albumCode: String?,
  @SerializedName("webViewUrl", alternate = ["urlWebView"])
  val webViewUrl: String?,
  val downloadPhotos: String?,
  val shareAlbum: String?,
  val sharePhotos: String?,
  val websiteVisible: String?,
  val valid: Int?,
  @SerializedName("date", alternate = ["fecha"])
  val date: String?,
  @SerializedName("updateDate", alternate = ["fechaUpdate"])
  val updateDate: String?,
  val numPhotos: String?,
  val numGuests: String?,
  @SerializedName("process", alternate = ["procesar"])
  val process: String?,
  @SerializedName("processDate", alternate = ["fechaProcesar"])
  val processDate: String?,
  val premium: String?,
  @SerializedName("weddingDate", alternate = ["fechaBoda"])
  val weddingDate: String?,
  @SerializedName("isWebsiteEnabled", alternate = ["websiteEnabled"])
  val isWebsiteEnabled: Boolean,
  val isOwner: Boolean,
  val fullUrl: String?,
  @SerializedName("urlPath", alternate = ["pathUrl"])
  val urlPath: String?,
  val image: String?,
  val isCustomDomain: Boolean,
  val customDomain: String?,
  @SerializedName("websiteOwnerUrl", alternate = ["urlWebsiteOwner"])
  val websiteOwnerUrl: String?,
  @SerializedName("websiteGuestsUrl", alternate = ["urlWebsiteGuests"])
  val websiteGuestsUrl: String?,
  @SerializedName("shareAlbumUrl", alternate = ["urlShareAlbum"])
  val shareAlbumUrl: String?
)
