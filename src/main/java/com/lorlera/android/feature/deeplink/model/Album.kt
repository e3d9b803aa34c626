package com.lorlera.android.feature.deeplink.model

import androidx.annotation.Keep

/**
 * The album an invitation link points at, as the deep-link loader hands it to the screen that
 * opens it (converted from the album entity).
 */
@Keep
class Album(
    val id: String?,
    val name: String?,
    val partnerName: String?,
    val title: String?,
    val albumCode: String?,
    val isOwner: Boolean
)
