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
     * LAZY means the use case runs on the first await or start, only once. Later awaits get the
     * cached result.
     */
    override val phoneIdFlow =
        viewModelScope.async(context = Dispatchers.Default, start = CoroutineStart.LAZY) {
            // A null phone id fails the deferred, so every await rethrows Unexpected.
            getPhoneIdUseCase.getPhoneId() ?: throw Unexpected("Phone ID null")
        }

    override val albumCodeFlow =
        viewModelScope.async(context = Dispatchers.Default, start = CoroutineStart.LAZY) {
            // A null album code makes await rethrow Unexpected, the same as a null phone id.
            getAlbumCodeUseCase.getCurrentAlbumCode() ?: throw Unexpected("Album code null")
        }

    override val albumNameFlow =
        viewModelScope.async(context = Dispatchers.Default, start = CoroutineStart.LAZY) {
            getAlbumNameUseCase.getCurrentAlbumName()
        }

    /**
     * Text and tool state live in stateManager. These properties keep no copy, so reads always
     * reflect its current values.
     */
    override var text: String
        get() = stateManager.text
        set(value) {
            stateManager.setText(value)
        }

    override var editMode: EditorTool
        get() = stateManager.textMode
        set(value) {
            stateManager.textMode = value
        }

    override var selectedIndex: Int
        get() = stateManager.currentTextSizeProgress
        set(value) {
            stateManager.currentTextSizeProgress = value
        }

    override val selectedColor: Int
        get() = stateManager.currentTextColorProgress

    override val toolCount: Int
        get() = stateManager.fontCount

    override val tools: List<EditorItem>
        get() = stateManager.options

    override fun setBackgroundColor(color: Int) {
        stateManager.setTextColor(color)
    }

    override fun setFontColor(color: Int) {
        stateManager.color = color
    }

    override fun resetEdits() {
        stateManager.clearText()
    }
}
