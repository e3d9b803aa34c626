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

    override fun setText(text: String) {
        this.text = text
    }

    override fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun getBrushColor(): Int = brushColor

    override fun setMode(mode: EditorTool) {
        this.mode = mode
    }

    override fun setTextColor(color: Int) {
        textColor = color
    }

    override fun getMode(): EditorTool = mode

    /**
     * Resets every field, not just the text: the item list, the selection, both colors, and the
     * mode.
     */
    override fun clearText() {
        getTextViews().clear()
        selectedIndex = 0
        textColor = 0
        brushColor = 0
        mode = EditorTool.NONE
        text = ""
    }

    override fun setBrushColor(color: Int) {
        brushColor = color
    }

    override fun getTextViews(): MutableList<EditorItem> = textViews

    override fun getTextColor(): Int = textColor

    override fun getSelectedIndex(): Int = selectedIndex

    override fun getText(): String = text
}
