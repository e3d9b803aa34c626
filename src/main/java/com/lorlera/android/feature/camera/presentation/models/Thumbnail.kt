package com.lorlera.android.feature.camera.presentation.models

import android.graphics.Bitmap

/** A video frame found for the trimmer bar, and its position in the video in microseconds. */
class Thumbnail(
    val image: Bitmap,
    val framesInterval: Long
)
