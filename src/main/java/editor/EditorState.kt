package editor

/**
 * Holds different info about bars' state
 *
 * @property isFilterBarShown Boolean
 * @property isAnimatingFooterBar Boolean
 * @property isAnimatingColorPicker Boolean
 * @property isAnimatingHeaderBar Boolean
 * @property isAnimatingPaperBin Boolean
 * @property isKeyboardShowing Boolean
 * @property isPencilModeTouched Boolean
 * @constructor
 */
class EditorState(
        var isFilterBarShown: Boolean = false,
        var isAnimatingFooterBar: Boolean = false,
        var isAnimatingColorPicker: Boolean = false,
        var isAnimatingHeaderBar: Boolean = false,
        var isAnimatingPaperBin: Boolean = false,
        var isKeyboardShowing: Boolean = false,
        var isPencilModeTouched: Boolean = false
)
