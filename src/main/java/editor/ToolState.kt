package editor

/**
 * What the photo editor's tools are doing: which panels are animating, whether the filter bar and
 * the keyboard are shown, and whether a pencil tap waits for the keyboard to close.
 */
class ToolState {
    var isFooterBarAnimating: Boolean = false
    var isOverlayAnimating: Boolean = false
    var isHeaderBarAnimating: Boolean = false
    var isPaperBinAnimating: Boolean = false
    var isFilterBarShown: Boolean = false
    var isKeyboardShowing: Boolean = false
    var isPencilModeTouched: Boolean = false
}
