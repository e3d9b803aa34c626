/*
 * Gson model of a guest; @SerializedName ties each property to its JSON key, so name reads
 * "nombre" and role reads "rol". valid is a mutable Int rather than a Boolean, and urlSmall may be
 * null.
 */
package net.wellavik.android.wedshoots.models

import com.google.gson.annotations.SerializedName

data class Guest(@SerializedName("id") val id: String,
                 @SerializedName("nombre") val name: String,
                 @SerializedName("valid") var valid: Int,
                 @SerializedName("numPhotos") val numPhotos: Int,
                 @SerializedName("numLikes") val numLikes: Int,
                 @SerializedName("numComments")  val numComments: Int,
                 @SerializedName("numVideos") val numVideos: Int,
                 @SerializedName("urlSmall") val urlSmall: String?,
                 @SerializedName("isExcluded")  val isExcluded: Boolean,
                 @SerializedName("rol") val role: String)
