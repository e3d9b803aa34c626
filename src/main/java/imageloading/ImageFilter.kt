package imageloading

/** How an album image is drawn: as it is, or in gray scale (albums other than the session's). */
enum class ImageFilter {
    None,
    GrayScale
}
