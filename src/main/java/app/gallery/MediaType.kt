/*
 * The two kinds of media a MediaFile can hold.
 */
package app.gallery

enum class MediaType {
    PHOTO,
    VIDEO
}
