package com.lorlera.android.core.domain.album.domain.entities

/**
 * A media item to download: saved as fileName + extension (".jpg" or ".mp4") from downloadUrl.
 * The media id is the file name.
 */
class DownloadableItem(
    val fileName: String,
    val extension: String,
    val downloadUrl: String
)
