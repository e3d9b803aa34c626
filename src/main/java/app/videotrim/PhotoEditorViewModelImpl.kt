/*
 * Backs the photo editor's text state with a TextToolsPanel. Each property and setter forwards
 * straight to that panel, so this view model keeps no editor state of its own. Its only other work
 * is three lazy lookups for the phone ID, album code and album name. Each lookup runs once on
 * Dispatchers.Default when it is first awaited, and later awaits reuse the same result.
 */
package app.videotrim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.TextToolsPanel
import app.drawing.EditorItem
import album.settings.GetCurrentAlbumCodeUseCase
import album.settings.GetCurrentAlbumNameFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.bravatec.android.lib.base.classes.Unexpected
import editor.EditorTool
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class PhotoEditorViewModelImpl(
    private val getAlbumCodeUseCase: GetCurrentAlbumCodeUseCase,
    private val getAlbumNameUseCase: GetCurrentAlbumNameFromSessionUseCase,
    private val getPhoneIdUseCase: GetPhoneIdFromSessionUseCase,
    private val stateManager: TextToolsPanel,
) : ViewModel(), PhotoEditorViewModel {

    /**
     * Not started until awaited. A null phone ID throws Unexpected, which is rethrown to every
     * caller of await instead of yielding an empty string.
     */
    override val phoneIdFlow =
        viewModelScope.async(context = Dispatchers.Default, start = CoroutineStart.LAZY) {
            getPhoneIdUseCase.getPhoneId() ?: throw Unexpected("Phone ID null")
        }

    override val albumCodeFlow =
        viewModelScope.async(context = Dispatchers.Default, start = CoroutineStart.LAZY) {
            getAlbumCodeUseCase.getCurrentAlbumCode() ?: throw Unexpected("Album code null")
        }

    override val albumNameFlow =
        viewModelScope.async(context = Dispatchers.Default, start = CoroutineStart.LAZY) {
            // Unlike the other two lookups, a null album name becomes an empty string instead of
            // failing.
            getAlbumNameUseCase().orEmpty()
        }

    override var text: String
        get() = stateManager.getText()
        set(value) {
            stateManager.setTextContent(value)
        }

    override var editMode: EditorTool
        get() = stateManager.getTextMode()
        set(value) {
            stateManager.setTextMode(value)
        }

    /**
     * The index is passed on as given, with no range check against the color list here.
     */
    override var selectedIndex: Int
        get() = stateManager.getSelectedColorIndex()
        set(value) {
            stateManager.setSelectedColorIndex(value)
        }

    override val selectedColor: Int
        get() = stateManager.getTextColor()

    override val toolCount: Int
        get() = stateManager.getSelectedFilterIndex()

    override val tools: MutableList<EditorItem>
        get() = stateManager.getCollageTextLayouts()

    override fun setBackgroundColor(color: Int) {
        stateManager.setTextColor(color)
    }

    override fun setFontColor(color: Int) {
        stateManager.setBackgroundColor(color)
    }

    override fun resetEdits() {
        stateManager.clearText()
    }
}
