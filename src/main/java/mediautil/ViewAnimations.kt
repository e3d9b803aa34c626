/*
 * Provides View extension helpers that fade, scale and move a view by a progress offset, mostly
 * between two guide views, plus a scale animation with a completion callback. The guide helpers
 * compute start plus lerp, where lerp returns only the scaled delta, so offset 0 lands on the
 * start guide and 1 on the end guide.
 */
package mediautil

import android.animation.Animator
import android.view.View

interface ViewAnimations {

  fun View.fade(offset: Float) {
    // Offset 0 leaves the view opaque and offset 1 makes it fully transparent.
    alpha = 1f - offset
  }

  fun View.setUniformScale(to: Float) {
    scaleX = to
    scaleY = to
  }

  fun View.translateToGuide(
      guideStart: View,
      guideEnd: View,
      offset: Float
  ) {
    // For example, start x 100, end x 300 and offset 0.25 give 100 + (300 - 100) * 0.25 = 150.
    x = guideStart.x + lerp(guideStart.x, guideEnd.x, offset)
    y = guideStart.y + lerp(guideStart.y, guideEnd.y, offset)
  }

  fun View.scaleToGuide(
      guideStart: View,
      guideEnd: View,
      offset: Float
  ) {
    scaleX = guideStart.scaleX + lerp(guideStart.scaleX, guideEnd.scaleX, offset)
    scaleY = guideStart.scaleY + lerp(guideStart.scaleY, guideEnd.scaleY, offset)
  }

  fun View.alignToGuide(
      guideStart: View,
      guideEnd: View,
      offset: Float
  ) {
    // Moves the view first, then scales it, with the same offset for both.
    translateToGuide(guideStart, guideEnd, offset)
    scaleToGuide(guideStart, guideEnd, offset)
  }

  fun View.animateScale(
      from: Float = 0f,
      to: Float = 1f,
      duration: Long = 100L,
      delay: Long = 0L,
      completed: (() -> Unit)? = null
  ) {
    // The start scale is set at once, so the animation always runs from from and not from the
    // view's current scale.
    scaleX = from
    scaleY = from
    val animationListener = toAnimatorListener(completed)
    animate()
        .scaleX(to)
        .scaleY(to)
        .setDuration(duration)
        .setStartDelay(delay)
        .setListener(animationListener)
        .start()
  }

  fun View.makeVisible() {
    this.takeIf { visibility != View.VISIBLE }
        ?.apply { visibility = View.VISIBLE }
  }


  /**
   * Returns the distance covered at the offset, not the interpolated point, so callers must add
   * start themselves.
   */
  fun lerp(start: Float, position: Float, offset: Float): Float {
    return (position - start) * offset
  }


  fun toAnimatorListener(completed: (() -> Unit)?): Animator.AnimatorListener {
    return AnimatorCallbackListener(completed)
  }


  // Runs the callback once the animation ends or is cancelled.
  class AnimatorCallbackListener(val completed: (() -> Unit)?) : Animator.AnimatorListener {

    /**
     * Stays true after the first call, so completed runs at most once even if both cancel and end
     * fire for the same animation.
     */
    private var done = false

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
      if (done) return
      done = true
      completed?.invoke()
    }

    override fun onAnimationCancel(animator: Animator) {
      if (done) return
      done = true
      completed?.invoke()
    }

    override fun onAnimationStart(animator: Animator) {
    }
  }
}
