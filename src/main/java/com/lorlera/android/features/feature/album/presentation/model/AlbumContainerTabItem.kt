package com.lorlera.android.features.feature.album.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * One tab of the album container: the destination id and fragment class it opens, its icon and
 * the analytics event sent when it is selected.
 */
class AlbumContainerTabItem(
    @IdRes val fragmentId: Int,
    @DrawableRes val icon: Int,
    val analyticsEvent: String,
    val className: String
)
