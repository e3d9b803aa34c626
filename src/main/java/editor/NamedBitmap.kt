package editor

import android.graphics.Bitmap

/**
 * Wrapper of a [Bitmap] that holds the name of the image
 *
 * @property name String
 * @property resource Bitmap?
 * @constructor
 */
class NamedBitmap(val name: String, val resource: Bitmap?)
