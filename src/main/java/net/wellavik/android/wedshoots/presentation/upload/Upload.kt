/*
 * Holds one queued upload row: its database id, album code and file.
 */
package net.wellavik.android.wedshoots.presentation.upload

import java.io.File

class Upload {
    internal var id: Int = 0
    internal var albumCode: String? = null
    internal var file: File? = null
}
