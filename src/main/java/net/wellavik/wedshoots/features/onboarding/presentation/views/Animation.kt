/*
 * Offers View and Float extension helpers for onboarding animations. The offset-driven helpers
 * place, scale or fade a view between two guide views by linear interpolation. animateScale runs a
 * timed scale animation and reports completion through genericAnimatorListener.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.views

import android.animation.Animator
import android.view.View

interface Animation {

    fun View.animateScale(
            from: Float = 0f,
            to: Float = 1f,
            duration: Long = 100L,
            delay: Long = 0L,
            completed: (() -> Unit)? = null
    ) {
        // Scale is reset to from first, so the animation always starts there even if the view was
        // scaled before.
        scaleX = from
        scaleY = from
        animate().scaleX(to).scaleY(to).apply {
            setDuration(duration)
            setStartDelay(delay)
            setListener(genericAnimatorListener(completed))
            start()
        }
    }

    /**
     * Gives the part of the gap covered at offset: going from 0 to 100 with offset 0.25 yields 25.
     */
    fun Float.distanceTo(position: Float, offset: Float) = position.minus(this).times(offset)

    fun View.fade(offset: Float) {
        // Offset 0 leaves the view opaque, and offset 1 makes it fully transparent.
        alpha = 1 - offset
    }

    fun genericAnimatorListener(completed: (() -> Unit)? = null): Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            completed?.invoke()
        }

        // onAnimationEnd follows and runs completed.
        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    fun View.move(guideStart: View, guideEnd: View, offset: Float) {
        // Offset 0 puts the view on guideStart and 1 puts it on guideEnd; values in between
        // interpolate each axis linearly.
        x = guideStart.x + guideStart.x.distanceTo(guideEnd.x, offset)
        y = guideStart.y + guideStart.y.distanceTo(guideEnd.y, offset)
    }

    fun View.scale(to: Float) {
        scaleX = to
        scaleY = to
    }

    fun View.scale(guideStart: View, guideEnd: View, offset: Float) {
        scaleX = guideStart.scaleX + guideStart.scaleX.distanceTo(guideEnd.scaleX, offset)
        scaleY = guideStart.scaleY + guideStart.scaleY.distanceTo(guideEnd.scaleY, offset)
    }

    fun View.moveAndScale(guideStart: View, guideEnd: View, offset: Float) {
        move(guideStart, guideEnd, offset)
        scale(guideStart, guideEnd, offset)
    }

    fun View.visibleIfNeed() {
        (this.takeIf { visibility != View.VISIBLE })?.visibility = View.VISIBLE
    }
}
