/*
 * Pairs a media type with an item count for a share error.
 */
package com.lorlera.android.features.feature.album.presentation.model

import androidx.annotation.Keep
import app.album.MediaType

@Keep
class ShareContentErrorInfo(
    val mediaType: MediaType,
    val itemsQuantity: Int
)
