/*
 * Keeps a text tool's selection, colors, mode, text and item list as plain fields behind the
 * `TextToolsPanel` getters and setters. `clearText` returns every field to its starting value.
 * `brushColor` is written by `setBackgroundColor` and read by `getSelectedFilterIndex`.
 */
package app.camera

import editor.EditorTool

import app.drawing.EditorItem

class EditorState : TextToolsPanel {
    @JvmField
    var selectedIndex: Int = 0
    @JvmField
    var textColor: Int = 0
    @JvmField
    var brushColor: Int = 0
    @JvmField
    val textViews: MutableList<EditorItem> = mutableListOf()
    @JvmField
    var mode: EditorTool = EditorTool.NONE
    @JvmField
    var text: String = ""

    override fun setTextContent(text: String) {
        this.text = text
    }

    override fun setSelectedColorIndex(index: Int) {
        selectedIndex = index
    }

    override fun getSelectedFilterIndex(): Int = brushColor

    override fun setTextMode(mode: EditorTool) {
        this.mode = mode
    }

    override fun setTextColor(color: Int) {
        textColor = color
    }

    override fun getTextMode(): EditorTool = mode

    /**
     * Empties the shared `textViews` list in place rather than replacing it, then resets each
     * field.
     */
    override fun clearText() {
        getCollageTextLayouts().clear()
        selectedIndex = 0
        textColor = 0
        brushColor = 0
        mode = EditorTool.NONE
        text = ""
    }

    override fun setBackgroundColor(color: Int) {
        brushColor = color
    }

    override fun getCollageTextLayouts(): MutableList<EditorItem> = textViews

    override fun getTextColor(): Int = textColor

    override fun getSelectedColorIndex(): Int = selectedIndex

    override fun getText(): String = text
}
