/*
 * Named folder holding a mutable list of media files.
 */
package app.gallery

class MediaFolder(val folderName: String, val mediaFiles: MutableList<MediaFile>, val isDcim: Boolean)
