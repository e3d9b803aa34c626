/*
 * Mixin of View extension helpers for onboarding animations. move and scale place a view between
 * two guide views by an offset, and fade maps that offset to alpha. animateScale runs a property
 * animation whose end callback comes from genericAnimatorListener, so callers can chain steps.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.interfaces

import android.animation.Animator
import android.view.View

interface OnBoardingAnimation {

    fun View.move(guideStart: View, guideEnd: View, offset: Float) {
        // distanceTo yields the covered part of the gap; e.g. start x 100, end x 300 and offset
        // 0.25 give x = 100 + 200 * 0.25 = 150.
        x = guideStart.x + guideStart.x.distanceTo(guideEnd.x, offset)
        y = guideStart.y + guideStart.y.distanceTo(guideEnd.y, offset)
    }

    fun View.scale(guideStart: View, guideEnd: View, offset: Float) {
        scaleX = guideStart.scaleX + guideStart.scaleX.distanceTo(guideEnd.scaleX, offset)
        scaleY = guideStart.scaleY + guideStart.scaleY.distanceTo(guideEnd.scaleY, offset)
    }

    fun View.fade(offset: Float) {
        // Offset 0 leaves the view opaque and offset 1 makes it fully transparent.
        alpha = 1 - offset
    }

    fun View.moveAndScale(guideStart: View, guideEnd: View, offset: Float) {
        move(guideStart, guideEnd, offset)
        scale(guideStart, guideEnd, offset)
    }

    fun View.scale(to: Float) {
        scaleX = to
        scaleY = to
    }

    fun View.visibleIfNeed() {
        if(visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    /**
     * The result is negative when position lies before this value, and offset 0 gives 0.
     */
    fun Float.distanceTo(position: Float, offset: Float): Float {
        return (position - this) * offset
    }

    fun View.animateScale(from: Float = 0f, to: Float = 1f,
                          duration: Long = 100, delay: Long = 0,
                          completed: (() -> Unit)? = null) {

        scaleX = from
        scaleY = from

        // Because from is applied first, the animation begins at that scale whatever an earlier
        // run left behind.
        animate()
            .scaleX(to)
            .scaleY(to)
            .setDuration(duration)
            .setStartDelay(delay)
            .setListener(genericAnimatorListener(completed))
            .start()
    }

    fun genericAnimatorListener(completed: (() -> Unit)? = null): Animator.AnimatorListener {

        return object :Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
                //onAnimationEnd follows and runs completed
            }

            override fun onAnimationRepeat(animator: Animator) {
                //Do nothing
            }

            override fun onAnimationEnd(animator: Animator) {
                completed?.invoke()
            }

            override fun onAnimationStart(animator: Animator) {
                //Do nothing
            }

        }
    }
}
