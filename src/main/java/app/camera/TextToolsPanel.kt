/*
 * Declares the text tool state, which holds the text, its colour, colour index, mode and
 * background, plus the collage text items and the selected filter index.
 */
package app.camera

import app.drawing.EditorItem
import editor.EditorTool

interface TextToolsPanel {
    fun setTextContent(text: String)
    fun setSelectedColorIndex(index: Int)
    fun getSelectedColorIndex(): Int
    fun setTextMode(mode: EditorTool)
    fun setTextColor(color: Int)
    fun getTextMode(): EditorTool
    fun clearText()
    fun setBackgroundColor(color: Int)
    fun getCollageTextLayouts(): MutableList<EditorItem>
    fun getTextColor(): Int
    fun getSelectedFilterIndex(): Int
    fun getText(): String
}
