package mediautil

/** The avatar colours guests get by their id (see getColorForIndex). */
object ColorPalette {
    fun getColors(): List<String> = colors
}
