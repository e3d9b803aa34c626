package app.gallery

/**
 * Not a data class, so two folders compare by identity.
 */
internal class MediaFolder(val folderName: String, val mediaFiles: List<MediaFile>, val isDcim: Boolean)
