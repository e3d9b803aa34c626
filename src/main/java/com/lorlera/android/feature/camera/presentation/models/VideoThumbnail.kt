/*
 * Mutable frame thumbnail with an optional bitmap, a selection flag and a frame interval.
 */
package com.lorlera.android.feature.camera.presentation.models

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
class VideoThumbnail(
    var image: Bitmap? = null,
    var isSelected: Boolean = false,
    var framesInterval: Long = 0
)
