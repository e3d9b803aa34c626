/*
 * Records freehand strokes from touch events and draws them. Each stroke is kept twice: as a path
 * in view coordinates that onDraw paints, and as a copy with every coordinate multiplied by scale,
 * read back through getScaledPathAt alongside getPaintAt. startStroke appends one path, one scaled
 * path and one paint, and undo removes one of each, so one index names one stroke across the
 * lists. While a finger moves, the footer bar and color picker callbacks get state 2, then state 1
 * on lift.
 */
package app.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import editor.EditorTool

class DrawingView (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    color: Int = 0,
    scaleScreenPhotoToOriginalPhoto: Float = 0f,
    private val density: Float = 0f,
    var manageFooterBar: ((state: Int) -> Unit)? = null,
    var manageColorPicker: ((state: Int) -> Unit)? = null,
    var manageCurrentMode: ((mode: EditorTool) -> Unit)? = null,
    var showUndoButton: (() -> Unit)? = null
) : View(context, attrs, defStyleAttr), View.OnTouchListener, EditorItem {

    private val scale: Float = scaleScreenPhotoToOriginalPhoto

    /**
     * Per-stroke lists; the undone lists are emptied whenever a new stroke begins.
     */
    private val paints: MutableList<Paint> by lazy { newPaintList() }
    private val undonePaints: MutableList<Paint> by lazy { newUndonePaintList() }
    private val paths: MutableList<Path> by lazy { newPathList() }
    private val undonePaths: MutableList<Path> by lazy { newUndonePathList() }
    private val scaledPaths: MutableList<Path> by lazy { newScaledPathList() }

    /**
     * Last point added to the current path; extendPath uses it as the control point of the next
     * curve.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    /**
     * Where the current touch went down, compared against each move event.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    /**
     * Creates an empty path pair when none exists, so the getter returns a path to draw into.
     */
    private val currentPath: Path
        get() {
            if (paths.isNotEmpty()) {
                return paths[paths.lastIndex]
            } else {
                startNewPath()
                return paths[paths.lastIndex]
            }
        }

    private val currentScaledPath: Path
        get() {
            if (scaledPaths.isNotEmpty()) {
                return scaledPaths[scaledPaths.lastIndex]
            } else {
                startNewPath()
                return scaledPaths[scaledPaths.lastIndex]
            }
        }

    /**
     * True while the pointer still sits exactly on its down point; endStroke then adds a tiny
     * segment.
     */
    private var moved: Boolean = true

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Registering here lets disableTouch and enableTouch switch drawing off and on by swapping
        // the listener.
        setOnTouchListener(this)
    }

    private var paintColor: Int = color

    private fun newPaintList(): MutableList<Paint> = ArrayList()

    private fun newPathList(): MutableList<Path> = ArrayList()

    private fun newScaledPathList(): MutableList<Path> = ArrayList()

    private fun newUndonePaintList(): MutableList<Paint> = ArrayList()

    private fun newUndonePathList(): MutableList<Path> = ArrayList()

    private fun createPaint(paintColor: Int): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = paintColor
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        // Stroke width follows screen density, e.g. density 2 gives 12 px.
        paint.strokeWidth = 6 * density
        return paint
    }

    private fun startNewPath() {
        paths.add(Path())
        scaledPaths.add(Path())
    }

    fun getPathsCount() = paths.size

    fun disableTouch() {
        setOnTouchListener(null)
    }

    fun enableTouch() {
        setOnTouchListener(this)
    }

    fun getPaintAt(index: Int): Paint? = paints.getOrNull(index)

    fun getScaledPathAt(index: Int): Path? = scaledPaths.getOrNull(index)

    /**
     * Removes the newest stroke from all three lists, keeping its path and paint in the undone
     * lists; does nothing when no strokes exist.
     */
    fun undo() {
        if (paths.isNotEmpty()) {
            undonePaths.add(paths.removeAt(paths.lastIndex))
            undonePaints.add(paints.removeAt(paints.lastIndex))
            scaledPaths.removeAt(scaledPaths.lastIndex)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (paths.isNotEmpty()) {
            for (index in paths.indices) {
                canvas.drawPath(paths[index], paints[index])
            }
        } else {
            invalidate()
        }
    }

    /**
     * Returning true consumes ACTION_DOWN, so the view keeps receiving the move and up events of
     * the same gesture.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moved = true
                downX = x
                downY = y
                manageCurrentMode?.invoke(EditorTool.PAINT)
                startStroke(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                // A move back onto the exact down point sets moved again and is not drawn, e.g.
                // down at (5,5), later move at (5,5).
                moved = downX == x && downY == y
                if (!moved) {
                    extendPath(x, y)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                endStroke(x, y)
                invalidate()
                showUndoButton?.invoke()
            }
        }
        return true
    }

    /**
     * Smooths the stroke by curving to the midpoint between the last and new point, using the last
     * point as control: last (10,20), new (30,40) gives control (10,20) and end (20,30); with
     * scale 2 the scaled path gets (20,40) and (40,60).
     */
    private fun extendPath(x: Float, y: Float) {
        val state = 2
        manageFooterBar?.invoke(state)
        manageColorPicker?.invoke(state)
        val scaledX = x * scale
        val scaledY = y * scale
        val lastScaledX = lastX * scale
        val lastScaledY = lastY * scale
        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        if (dx >= 0 || dy >= 0) {
            currentPath.quadTo(lastX, lastY, (lastX + x) * .5f, (lastY + y) * .5f)
            currentScaledPath.quadTo(lastScaledX, lastScaledY, (lastScaledX + scaledX) * .5f, (lastScaledY + scaledY) * .5f)
            lastX = x
            lastY = y
        }
    }

    private fun startStroke(x: Float, y: Float) {
        startNewPath()
        val newPaint = createPaint(paintColor)
        paints.add(newPaint)
        // Starting a new stroke discards anything undone before it.
        undonePaths.clear()
        undonePaints.clear()
        val firstPath = currentPath
        firstPath.reset()
        firstPath.moveTo(x, y)
        val scaledFirstPath = currentScaledPath
        scaledFirstPath.reset()
        scaledFirstPath.moveTo(x * scale, y * scale)
        lastX = x
        lastY = y
    }

    private fun endStroke(x: Float, y: Float) {
        val state = 1
        // A tap without movement still leaves a visible dot
        if (moved) {
            extendPath(x + 0.001f, y + 0.001f)
        }
        manageFooterBar?.invoke(state)
        manageColorPicker?.invoke(state)
        // Finishes the stroke with a straight line to the last recorded point.
        currentPath.lineTo(lastX, lastY)
        currentScaledPath.lineTo(lastX * scale, lastY * scale)
    }

    fun setColor(color: Int) {
        paintColor = color
    }
}
