package net.wellavik.libraries.android.classes

import android.os.Environment

/**
 * The kinds of media the app saves, with their MIME type and public folder.
 */
enum class MediaType(val mimeType: String, val directory: String) {
    IMAGE("image/jpeg", Environment.DIRECTORY_PICTURES),
    VIDEO("video/mp4", Environment.DIRECTORY_MOVIES),
}
