/*
 * Mutable holder for one video trim session: the source uri and file path, thumbnail lists, an
 * output path, and start, end and current positions in milliseconds.
 */
package com.lorlera.android.feature.camera.presentation.models

import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.Keep

@Keep
class TrimVideoData {
    var uri: Uri = Uri.parse("")
    var filePath: String? = null
    val thumbnails: MutableList<VideoThumbnail> = ArrayList()
    var outputPath: String = ""
    val frameThumbnailsBar: MutableList<Bitmap> = ArrayList()
    var trimStartInMillis: Long = 0
    var trimEndInMillis: Long = 0
    var currentThumbPositionInMillis: Long = 0
}
