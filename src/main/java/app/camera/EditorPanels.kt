/*
 * Default methods that run a photo editor's panels: freehand strokes, text entry, color pickers,
 * and the sliding or fading header, footer, filter and overlay bars. The implementer supplies the
 * view binding, the size and scale values, a shared `toolState`, the `stickerViews` list, and
 * hooks such as `setEditorMode` and `onStrokeAdded`. Strokes and finished text views are placed on
 * `binding.photo` and appended to `stickerViews`, so the newest item is always last. Animator
 * listeners set `toolState` flags on start and clear them on end. The `DrawingView` callbacks
 * check those flags so they do not start a hide or fade while one is still running.
 */
package app.camera

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bravatec.android.lib.android.extensions.getStatusBarHeight
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.invisible
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone

import editor.EditorTool
import editor.ToolState

import app.drawing.DrawingView
import app.drawing.EditableTextView
import app.drawing.EditorItem
import app.drawing.TouchScaleListener

import databinding.EditorLayoutBinding

import host.HostActivity

import jp.co.cyberagent.android.gpuimage.GPUImageView

import kotlin.sequences.firstOrNull

import androidx.core.view.children

interface EditorPanels {
    val binding: EditorLayoutBinding
    val canvasWidth: Int
    val density: Float
    /**
     * Scale factor that multiplies every bar height used as a translation distance, and is also
     * passed to each new `DrawingView`.
     */
    val photoScale: Float
    val topBarHeight: Int
    val bottomBarHeight: Int
    val safeAreaHeight: Float
    val safeAreaBottomPadding: Float
    val toolState: ToolState
    /**
     * Items layered on the photo, in the order they were added; stroke cleanup and the stroke
     * queries below read it from the end.
     */
    val stickerViews: MutableList<EditorItem>

    /**
     * May be null, so color changes and `resetEditor` skip the stroke when there is none.
     */
    val activeStroke: DrawingView?

    fun removeEmptyLastStroke() {
        (stickerViews.lastOrNull() as? DrawingView)?.let {
            if (it.getPathsCount() == 0) stickerViews.remove(it)
        }
    }

    /**
     * Builds a stroke whose callbacks route back into this interface, attaches it to the photo,
     * and appends it to `stickerViews` before calling `onStrokeAdded`, so the implementer already
     * sees it as the last item.
     */
    fun Context.addNewStroke() {
        val drawingView = DrawingView(
            this,
            color = canvasWidth,
            density = density,
            scaleScreenPhotoToOriginalPhoto = photoScale,
            // 1 shows the footer, 2 hides it unless it is still animating
            manageFooterBar = { action ->
                when (action) {
                    1 -> showFooterPanelAnimated()
                    2 -> if (!toolState.isFooterBarAnimating) hideFooterWithPencil()
                }
            },
            // 1 fades the overlay in, 2 fades it out unless it is still animating
            manageColorPicker = { action ->
                when (action) {
                    1 -> fadeInOverlay()
                    2 -> if (!toolState.isOverlayAnimating) fadeOutOverlay()
                }
            },
            manageCurrentMode = { mode -> setEditorMode(mode) },
            showUndoButton = { showPhotoPanel() }
        )
        drawingView.enableTouch()
        binding.photo.addView(drawingView)
        stickerViews.add(drawingView)

        onStrokeAdded(drawingView)
    }

    /**
     * The stroke is created last, after the picker is shown, the text background and addons are
     * hidden and the mode is PAINT.
     */
    fun Context.startPaintMode() {
        showPencilColorPicker()
        hideTextBackground()
        hideAddonsPanel()
        setEditorMode(EditorTool.PAINT)
        addNewStroke()
    }

    /**
     * In preview mode all four addon controls become GONE, so they take no layout space; otherwise
     * they become visible.
     */
    fun EditorLayoutBinding.updateAddonsVisibility(isPreviewMode: Boolean) {
        pencilPanel.addons.visibleOrGone(!isPreviewMode)
        filtersPanel.root.visibleOrGone(!isPreviewMode)
        filterBar.root.visibleOrGone(!isPreviewMode)
        footer.showFilters.visibleOrGone(!isPreviewMode)
    }

    /**
     * Also makes the filters button clickable again.
     */
    fun showPhotoPanel() {
        binding.pencilPanel.run {
            showViews(photoPanel)
            filtersButton.isClickable = true
        }
    }

    /**
     * Empty list gives invisible; otherwise the icon is visible if any item is a non-drawing item
     * or a stroke with paths.
     */
    fun ImageView.updateVisibilityByStrokes() {
        when {
            stickerViews.isEmpty() -> invisible()
            hasAnyStroke() -> visible()
            else -> invisible()
        }

        // Only ever enables the filters button here; it is never disabled in this method.
        if (visibility == View.VISIBLE) {
            binding.pencilPanel.filtersButton.isClickable = true
        }
    }

    /**
     * Only shape, gradient and plain color backgrounds are tinted; any other drawable is left
     * unchanged.
     */
    fun tintBackground(roundedCircle: View, newColor: Int) {
        when (val shape = roundedCircle.background) {
            is ShapeDrawable -> shape.paint.color = newColor
            is GradientDrawable -> shape.setColor(newColor)
            is ColorDrawable -> shape.color = newColor
        }
    }

    // Adds the display cutout to the padding once, then stops listening
    fun EditorLayoutBinding.setupInsetsListener() {
        // Insets without a cutout leave the listener installed and the padding untouched; the
        // bottom padding is never changed.
        container.setOnApplyWindowInsetsListener { view, insets ->
            insets.displayCutout?.let {
                view.setPadding(
                    view.paddingLeft + it.safeInsetLeft,
                    view.paddingTop + it.safeInsetTop,
                    view.paddingRight + it.safeInsetRight,
                    view.paddingBottom
                )
                view.setOnApplyWindowInsetsListener(null)
            }
            // Returned unconsumed so child views still receive the insets.
            insets
        }
    }

    /**
     * Moves a finished text view from the input panel onto the photo, then restores the footer
     * and, if the pencil was tapped while typing, enters paint mode.
     */
    fun Context.finishTextInput() = binding.run {
        hideTextInputRoot()

        // Nothing to move when the input container is empty or its first child is not an
        // `EditableTextView`.
        if (textInputPanel.textInput.childCount != 0) {
            findTextView()?.let {
                it.isFocusable = false
                // Turns the text view from an editable field into a draggable item using the touch
                // scale listener built with 4f.
                it.setOnTouchListener(TouchScaleListener(4f))
                // Detached before being re-added, since an Android view can have only one parent
                // at a time.
                textInputPanel.textInput.removeAllViews()
                // Whitespace-only text is dropped: it was already detached above and is never
                // added to the photo or the list.
                if (it.text.toString().trim().isNotEmpty()) {
                    showPhotoPanel()
                    photo.addTextViewToPhoto(it)

                    stickerViews.add(it)
                    onTextInserted()
                }
            }
        }

        resetTextInput()
        hideTextBackground()

        toolState.apply {
            isKeyboardShowing = false
            // A pencil tap during text entry is carried out only now, after the keyboard state is
            // cleared.
            if (isPencilModeTouched) {
                startPaintMode()
                isPencilModeTouched = false
            }
        }

        footer.root.visible()
    }

    /**
     * Wraps the text view in a full-size `RelativeLayout` and centers it at its current width and
     * height, so it keeps the size it had in the input panel.
     */
    fun GPUImageView.addTextViewToPhoto(view: EditableTextView) {
        val matchParent = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        val wrapContent = RelativeLayout.LayoutParams(
            view.width,
            view.height
        )
        wrapContent.addRule(RelativeLayout.CENTER_IN_PARENT)

        val textWrapper = RelativeLayout(context).apply {
            addView(view, wrapContent)
        }

        addView(textWrapper, matchParent)
    }

    fun showPencilColorPicker() = binding.run {
        showViews(pencilPanel.pencilBg, containerPencilColorPicker)
    }

    fun hidePencilColorPicker() = binding.run {
        hideViews(pencilPanel.pencilBg, containerPencilColorPicker)
    }

    /**
     * Moves the footer back to its untranslated position over 200 ms, without a listener of its
     * own.
     */
    fun hideFooterPanel() {
        binding.footer.root
            .animate()
            .translationY(0f)
            .setDuration(200L)
    }

    /**
     * Slides the footer down by the bar height times the scale, for example 56 × 1.5 = 84 px. The
     * flag it sets is what the stroke's hide action checks.
     */
    fun hideFooterWithPencil() {
        binding.footer.root
            .animate()
            .translationY(bottomBarHeight * photoScale)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isFooterBarAnimating = true
                    },
                    onAnimationEnd = {
                        toolState.isFooterBarAnimating = false
                    }
                )
            )
    }

    /**
     * Called by the stroke mode callback, by `startPaintMode` and by `showAddonsPanel`.
     */
    fun setEditorMode(newMode: EditorTool)

    fun showFooterPanelAnimated() {
        binding.footer.root
            .animate()
            .translationY(0f)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isFooterBarAnimating = true
                    },
                    onAnimationEnd = {
                        toolState.isFooterBarAnimating = false
                    }
                )
            )
    }

    /**
     * `isOverlayAnimating` blocks the stroke's fade-out action while this fade runs.
     */
    fun fadeInOverlay() {
        binding.overlay
            .animate()
            .alpha(1f)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isOverlayAnimating = true
                    },
                    onAnimationEnd = {
                        toolState.isOverlayAnimating = false
                    }
                )
            )
    }

    fun fadeOutOverlay() {
        binding.overlay
            .animate()
            .alpha(0f)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isOverlayAnimating = true
                    },
                    onAnimationEnd = {
                        toolState.isOverlayAnimating = false
                    }
                )
            )
    }

    /**
     * Moves the pencil panel up by its own height times the scale, for example 100 × 1.2 = 120 px
     * up. The filter bar starts sliding down at the same moment.
     */
    fun hideHeaderBar() {
        val root = binding.pencilPanel.root
        root
            .animate()
            .translationY(-root.height * photoScale)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isHeaderBarAnimating = true
                        showFilterPanel()
                    },
                    onAnimationEnd = {
                        toolState.isHeaderBarAnimating = false
                    }
                )
            )
    }

    /**
     * Returns the pencil panel to 0; as it starts, the filter bar slides back and the photo icon
     * fades out.
     */
    fun hideHeaderAnimated() {
        binding.pencilPanel.root
            .animate()
            .translationY(0f)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isHeaderBarAnimating = true
                        hideFilterBarAndFade()
                    },
                    onAnimationEnd = {
                        toolState.isHeaderBarAnimating = false
                    }
                )
            )
    }

    /**
     * Takes 50 ms to 0.8 alpha and turns the toggle icon to -45° at the start; `fadeOutPhotoIcon`
     * is its counterpart.
     */
    fun fadeInPhotoIcon() {
        binding.filterBar.photoIcon
            .animate()
            .alpha(0.8f)
            .setDuration(50L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isPaperBinAnimating = true
                        rotateCloseIcon()
                    },
                    onAnimationEnd = {
                        toolState.isPaperBinAnimating = false
                    }
                )
            )
    }

    /**
     * Drops the filter bar by the top bar height times the scale; it sets no animation flag.
     */
    fun showFilterPanel() {
        binding.filterBar.root
            .animate()
            .translationY(topBarHeight * photoScale)
            .setDuration(200L)
    }

    /**
     * The Int parameter shadows the Float property of the same name. Below API 35 the panel is
     * placed so its bottom meets that height, for example 1600 − 200 = 1400.
     */
    fun showTextInput(safeAreaHeight: Int) = binding.run {
        textInputPanel.root.visible()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            textInputPanel.root.translationY =
                (safeAreaHeight - textInputPanel.root.height).toFloat()
        }
        toolState.isKeyboardShowing = false
        footer.root.gone()
    }

    /**
     * Clears the translation so the next `showTextInput` starts from 0.
     */
    fun hideTextInputRoot() = binding.run {
        textInputPanel.root.gone()
        textInputPanel.root.translationY = 0f
    }

    fun showTextBackground() {
        binding.pencilPanel.textBg.visible()
    }

    /**
     * Only a visible background is switched to invisible, so a GONE one stays GONE.
     */
    fun hideTextBackground() {
        binding.pencilPanel.textBg.run {
            if (visibility == View.VISIBLE) invisible()
        }
    }

    /**
     * Same slide as `hideFooterWithPencil`, but it leaves `isFooterBarAnimating` untouched.
     */
    fun hidePencilPanel() {
        binding.footer.root
            .animate()
            .translationY(bottomBarHeight * photoScale)
            .setDuration(200L)
    }

    /**
     * Records the color through the hook, recolors the current stroke if any, and tints the pencil
     * swatch.
     */
    fun setPencilColor(newColor: Int) {
        setBrushColor(newColor)
        activeStroke?.setColor(newColor)

        tintBackground(binding.pencilPanel.pencilBg, newColor)
    }

    /**
     * Sets FILTERS mode and raises the filters panel by the bottom bar height times the scale. The
     * footer slides down as it starts, and `isFilterBarShown` becomes true only when it ends.
     */
    fun showAddonsPanel() {
        setEditorMode(EditorTool.FILTERS)
        binding.filtersPanel.root
            .animate()
            .translationY(-bottomBarHeight * photoScale)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        hidePencilPanel()
                    }, onAnimationEnd = {
                        toolState.isFilterBarShown = true
                    }
                )
            )
    }

    /**
     * Reverse of `showAddonsPanel`; the footer returns as it starts and the flag clears at the
     * end.
     */
    fun hideAddonsPanel() {
        binding.filtersPanel.root
            .animate()
            .translationY(0f)
            .setDuration(200L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        hideFooterPanel()
                    }, onAnimationEnd = {
                        toolState.isFilterBarShown = false
                    }
                )
            )
    }

    /**
     * Returns the animator so callers can chain on it; it uses the default duration.
     */
    fun rotateToggleIcon(): ViewPropertyAnimator {
        return binding.filterBar.toggleIcon.animate().rotation(0f)
    }

    /**
     * Drops an empty trailing stroke, hides the picker and stops the current stroke from taking
     * touches.
     */
    fun resetEditor() {
        removeEmptyLastStroke()
        hidePencilColorPicker()
        activeStroke?.disableTouch()
    }

    fun setTextColorAndBg(newColor: Int) {
        setTextColor(newColor)
        findTextView()?.setTextColor(newColor)
        tintBackground(binding.pencilPanel.textBg, newColor)
    }

    fun setTextColor(newTextColor: Int)

    fun setBrushColor(newColor: Int)

    /**
     * Null when the input container is empty or its first child is some other view type.
     */
    fun findTextView(): EditableTextView? {
        return binding.textInputPanel.textInput.children.firstOrNull() as? EditableTextView
    }

    fun hideFilterBarAndFade() {
        binding.filterBar.root
            .animate()
            .translationY(0f)
            .setDuration(200L)
        fadeOutPhotoIcon()
    }

    fun fadeOutPhotoIcon() {
        binding.filterBar.photoIcon
            .animate()
            .alpha(0f)
            .setDuration(50L)
            .setListener(
                setAnimatorListener(
                    onAnimationStart = {
                        toolState.isPaperBinAnimating = true
                        rotateToggleIcon()
                    },
                    onAnimationEnd = {
                        toolState.isPaperBinAnimating = false
                    }
                )
            )
    }

    /**
     * Pivots at the left edge, half-way down, and turns the icon 45° counterclockwise; it returns
     * the icon, not the animator.
     */
    fun rotateCloseIcon(): ImageView {
        return binding.filterBar.toggleIcon.apply {
            pivotX = 0f
            pivotY = this.height * 0.5f
            animate().rotation(-45f)
        }
    }

    fun hideViews(vararg viewGroup: View) {
        viewGroup.forEach { it.invisible() }
    }

    fun showViews(vararg viewGroup: View) {
        viewGroup.forEach { it.visible() }
    }

    /**
     * `getGlobalVisibleRect` returns false when no part of the view is visible on screen.
     */
    fun View.isOffScreen(): Boolean = !getGlobalVisibleRect(Rect())

    /**
     * Adapts optional lambdas to an `AnimatorListener`; a null lambda makes that event a no-op.
     */
    fun setAnimatorListener(
        onAnimationStart: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null,
        onAnimationCancel: (() -> Unit)? = null,
        onAnimationRepeat: (() -> Unit)? = null
    ): Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            onAnimationStart?.invoke()
        }

        override fun onAnimationEnd(animator: Animator) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationCancel(animator: Animator) {
            onAnimationCancel?.invoke()
        }

        override fun onAnimationRepeat(animator: Animator) {
            onAnimationRepeat?.invoke()
        }
    }

    /**
     * Text and other non-drawing items count as content as well as non-empty strokes.
     */
    fun hasAnyStroke(): Boolean {
        return stickerViews
            .reversed()
            .any { it !is DrawingView || it.getPathsCount() > 0 }
    }

    /**
     * One limit is used for both axes, and Y is taken below the status bar. Example: 40 + 1000 =
     * 1040, so rawY 1100 with an 80 px bar gives 1020, which is inside.
     */
    fun HostActivity.isInsideTouchArea(event: MotionEvent): Boolean {
        val touchArea = safeAreaBottomPadding + safeAreaHeight
        return event.rawX < touchArea &&
                event.rawY - getStatusBarHeight() < touchArea
    }

    /**
     * Index of the newest item that counts as content, or 0 if there is none. Example: [stroke
     * with 2 paths, text, empty stroke] gives 1.
     */
    fun findTopStrokeIndex(): Int {
        return stickerViews
            .reversed()
            .filter { it !is DrawingView || it.getPathsCount() > 0 }
            .map(stickerViews::indexOf)
            .firstOrNull() ?: 0
    }

    fun resetTextInput()

    fun onStrokeAdded(stroke: DrawingView?)

    fun onTextInserted()
}
