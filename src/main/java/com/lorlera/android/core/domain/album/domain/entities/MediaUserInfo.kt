/*
 * Plain holder of a user's id, name and optional small URL.
 */
package com.lorlera.android.core.domain.album.domain.entities

class MediaUserInfo(

    val id: Int,

    val name: String,

    val urlSmall: String?,
)
