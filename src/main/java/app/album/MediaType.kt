/*
 * Tells apart the two kinds of album media: photos and videos.
 */
package app.album

enum class MediaType {
    PHOTO, VIDEO
}
