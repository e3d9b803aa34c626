package app.extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import animations.AnimationIds
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible

/**
 * This is the middle step of the chain: show, then transition, then hide.
 */
private fun View.playFirstAnimation(onEnd: (() -> Unit)?) {
    val animation = AnimationUtils.loadAnimation(this.context, AnimationIds.transition)

    // The listener is attached right after start, which is still before the first frame runs the
    // animation.
    this.startAnimation(animation)

    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // Intentionally empty
        }

        override fun onAnimationEnd(animation: Animation?) {
            this@playFirstAnimation.playHideAnimation(onEnd)
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // Intentionally empty
        }
    })
}

private fun View.playHideAnimation(onEnd: (() -> Unit)?) {
    val animation = AnimationUtils.loadAnimation(this.context, AnimationIds.hide)

    this.startAnimation(animation)

    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // Intentionally empty
        }

        override fun onAnimationEnd(animation: Animation?) {
            // The view is gone before onEnd runs, so callers see it already hidden.
            this@playHideAnimation.gone()
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // Intentionally empty
        }
    })
}

/**
 * Animates the view to make it visible and, upon completion of the animation,
 * plays the animation sequence.
 *
 * @param onStart A callback function to be executed when the animation starts.
 * @param onEnd A callback function to be executed when the animation ends.
 */
internal fun View.playVisibleAnimation(
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null,
) {
    // The view is made visible first, otherwise the show animation would play on a view that
    // cannot be seen.
    this.visible()
    val animation = AnimationUtils.loadAnimation(this.context, AnimationIds.show)

    this.startAnimation(animation)

    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // onStart fires for the show step only, not for the transition or hide steps.
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animation?) {
            // onEnd is passed down the chain and fires only after the hide step finishes.
            this@playVisibleAnimation.playFirstAnimation(onEnd)
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // Intentionally empty
        }
    })
}
