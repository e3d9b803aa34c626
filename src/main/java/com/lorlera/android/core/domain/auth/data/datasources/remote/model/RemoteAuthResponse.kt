/*
 * Gson model of an auth response: user id, name, the ac value with its expiry, and optional nested
 * wedding info.
 */
package com.lorlera.android.core.domain.auth.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteAuthResponse(
  val id: String,
  @SerializedName("name", alternate = ["nombre"]) val name: String?,
  val idPhone: String?,
  val urlSmall: String? = null,
  val ac: String?,
  val acExpireTime: Long?,
  @SerializedName("weddingInfo", alternate = ["couple"]) val weddingInfo: RemoteWeddingInfo?,
) {
  /**
   * Decodes the weddingInfo or couple object, reading its date from weddingDate or date.
   */
  class RemoteWeddingInfo(
      @SerializedName("weddingDate", alternate = ["date"]) val weddingDate: String?,
  )
}
