package editor

import java.io.File

/**
 * Wrapper of a saved image file together with its orientation
 *
 * @property file File?
 * @property orientation Int
 * @property isSaved Boolean
 * @constructor
 */
class SavedImage(val file: File?, val orientation: Int, val isSaved: Boolean)
