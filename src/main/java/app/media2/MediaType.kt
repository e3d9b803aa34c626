/*
 * Distinguishes the two kinds of media: pictures and videos.
 */
package app.media2

enum class MediaType {
    PICTURES, VIDEOS
}
