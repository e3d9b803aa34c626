/*
 * Combines a photo button and a red video button in one frame, toggles a recording flag on video
 * clicks and reports each click through optional callback lambdas. The video button's background
 * is a GradientDrawable. Its corner radius and the button's scale are animated together: from
 * hidden to a full circle on show, to a shrunken rounded square when recording starts, back to a
 * circle on reset, and down to nothing on hide. Every animator is built lazily on first use, so
 * each one reads circleRadius only once. The photo view must be laid out and measured before any
 * animator is first started.
 */
package com.lorlera.android.feature.camera.presentation.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import camera.R

import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone

import databinding.CaptureButtonBinding

import java.util.concurrent.TimeUnit

class CaptureButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Half the photo view's width, set after its first layout. It stays 0 until then, and an
     * animator built earlier keeps that 0 as its circle radius.
     */
    private var circleRadius: Float = 0F
    var onPhotoClick: (() -> Unit)? = null
    var onVideoStartClick: (() -> Unit)? = null
    var onVideoStopClick: (() -> Unit)? = null
    private val viewBinding: CaptureButtonBinding by lazy {
        CaptureButtonBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }
    /**
     * Null if the resource is not a GradientDrawable. This one instance is both the video
     * background and the target of every corner-radius animator, so animating it reshapes that
     * button.
     */
    private val redShape: GradientDrawable? by lazy {
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.photo_button_animated_bg,
            null
        ) as? GradientDrawable
    }
    private val redCircleShowAnimation: AnimatorSet by lazy {
        createRedCircleShowAnimation()
    }
    private val redCircleHideAnimation: ValueAnimator by lazy {
        createHideRedCircleAnimation()
    }
    private val redCircleMorphAnimation: AnimatorSet by lazy {
        createRedCircleMorphAnimation()
    }
    private val resetRedCircleMorphAnimation: AnimatorSet by lazy {
        buildResetRedCircleMorph()
    }
    /**
     * Flipped on every video click and cleared by resetRecordingState.
     */
    private var recording: Boolean = false

    init {
        viewBinding.photo.apply {
            setSafeOnClickListener { onPhotoClicked(it) }
            // Posted so the width is read after layout. Read directly in init, it would still be
            // 0.
            post { measureCircleRadius(this) }
        }
        viewBinding.video.apply {
            background = redShape
            // The video button stays hidden until showRedCircle or the reset animation makes it
            // visible.
            gone()
            setSafeOnClickListener { onVideoClick(this, it) }
        }
    }

    var videoButtonVisible: Boolean = false
        set(value) {
            field = value
            viewBinding.video.visibleOrGone(value)
        }

    var buttonEnabled: Boolean = false
        set(value) {
            field = value
            viewBinding.photo.isEnabled = value
            viewBinding.video.isEnabled = value
        }

    private fun onPhotoClicked(view: View) {
        onPhotoClick?.invoke()
    }

    /**
     * The first click starts the shrink-to-square morph and reports a start. The next click hides
     * the button and reports a stop without reversing the morph; resetRecordingState restores the
     * shape later.
     */
    private fun onVideoClick(viewButton: View, view: View) {
        recording = !recording
        if (recording) {
            redCircleMorphAnimation.start()
            onVideoStartClick?.invoke()
        } else {
            viewButton.gone()
            onVideoStopClick?.invoke()
        }
    }

    private fun measureCircleRadius(view: View) {
        // For a 160 px wide view, the radius is 80 px, which turns a 160 px square background into
        // a circle.
        circleRadius = view.width * .5F
    }

    /**
     * Scales the video button from 1 to 0 over 300 ms, then swaps the photo button back in and
     * re-enables both.
     */
    private fun createHideRedCircleAnimation() = createScaleAnimator(
        duration = 300L,
        from = 1F,
        to = 0F,
        onEndValue = { showPhotoButton() }
    )

    private fun showPhotoButton() {
        viewBinding.apply {
            photo.visible()
            video.gone()
        }
        buttonEnabled = true
    }

    /**
     * Both parts take zero time, so after any start delay the shape snaps from the rounded square
     * back to a circle at full size. Hitting scale 1 makes the video button visible again.
     */
    private fun buildResetRedCircleMorph(): AnimatorSet {
        val animatorScale = createScaleAnimator(
            duration = 0L,
            from = .6F,
            to = 1F,
            onEndValue = { makeVideoVisible() }
        )
        val animatorCorner = createCornerRadiusAnimator(
            duration = 0L,
            from = MAX_CORNER_RADIUS_PX,
            to = circleRadius
        )
        return AnimatorSet().apply {
            playTogether(animatorCorner, animatorScale)
        }
    }

    private fun makeVideoVisible() {
        viewBinding.apply {
            video.visible()
        }
    }

    /**
     * Over 200 ms, the corners go from circle to MAX_CORNER_RADIUS_PX while the scale drops from 1
     * to 0.6.
     */
    private fun createRedCircleMorphAnimation() = AnimatorSet().apply {
        playTogether(
            createCornerRadiusAnimator(
                duration = 200L,
                from = circleRadius,
                to = MAX_CORNER_RADIUS_PX
            ),
            createScaleAnimator(
                duration = 200L,
                from = 1F,
                to = .6F
            )
        )
    }

    /**
     * The corners jump to a full circle at once, while the scale grows from 0 to 1 over the
     * default 300 ms. The first frame, at scale 0, swaps the photo button for the video button.
     */
    private fun createRedCircleShowAnimation() = AnimatorSet().apply {
        playTogether(
            createCornerRadiusAnimator(
                duration = 0L,
                from = 0F,
                to = circleRadius
            ),
            createScaleAnimator(
                from = 0F,
                to = 1F,
                onStartValue = { switchToVideoButton() }
            )
        )
    }

    private fun switchToVideoButton() {
        viewBinding.apply {
            photo.gone()
            video.visible()
        }
        buttonEnabled = true
    }

    /**
     * ObjectAnimator drives redShape's cornerRadius property by its name.
     */
    private fun createCornerRadiusAnimator(duration: Long, from: Float, to: Float) =
        ObjectAnimator.ofFloat(redShape, "cornerRadius", from, to)
            .setDuration(duration)

    fun resetRecordingState(delayButtonAnimation: Boolean) {
        recording = false
        // With the delay, the reset starts 2000 ms later; without it, it starts at once.
        resetRedCircleMorphAnimation.startDelay =
            if (delayButtonAnimation) TimeUnit.SECONDS.toMillis(2) else 0L
        resetRedCircleMorphAnimation.start()
    }

    fun hideRedCircle() {
        redCircleHideAnimation.start()
    }

    fun showRedCircle() {
        redCircleShowAnimation.start()
    }

    // Scales the video button; the callbacks fire when the animated value hits the start or end value
    private fun createScaleAnimator(
        duration: Long = 300L,
        from: Float,
        to: Float,
        onStartValue: (() -> Unit)? = null,
        onEndValue: (() -> Unit)? = null
    ) =
        ValueAnimator.ofFloat(from, to).apply {
            setDuration(duration)
            addUpdateListener { animation ->
                val value = animation.animatedValue as? Float
                value?.let {
                    viewBinding.video.apply {
                        scaleX = value
                        scaleY = value
                    }
                    // The check is exact float equality, so a callback runs only on frames whose
                    // value is exactly from or to.
                    if (it == from) onStartValue?.invoke()
                    if (it == to) onEndValue?.invoke()
                }
            }
        }

    companion object {
        /**
         * 12 converted with toPx; the radius of the square shape shown while recording.
         */
        private val MAX_CORNER_RADIUS_PX = 12.toPx().toFloat()
    }
}
