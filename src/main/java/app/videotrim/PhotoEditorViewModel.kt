/*
 * Declares the photo editor's text state (text, mode, selected color and tools) and deferred
 * lookups of the phone ID, album code and album name.
 */
package app.videotrim

import app.drawing.EditorItem
import editor.EditorTool
import kotlinx.coroutines.Deferred

interface PhotoEditorViewModel {
    fun setBackgroundColor(color: Int)
    fun setFontColor(color: Int)
    fun resetEdits()
    var text: String
    var editMode: EditorTool
    var selectedIndex: Int
    val selectedColor: Int
    val toolCount: Int
    val tools: MutableList<EditorItem>
    val phoneIdFlow: Deferred<String>
    val albumCodeFlow: Deferred<String>
    val albumNameFlow: Deferred<String>
}
