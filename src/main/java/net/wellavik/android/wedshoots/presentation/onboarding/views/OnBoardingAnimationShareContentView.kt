/*
 * Inflates the share-content layout and animates a main image plus like and conversation icons.
 * prepareInterface sets both icons to scale 0, both at construction and at the start of each
 * startAnimation, so the chained scale-in always begins from nothing. startAnimation scales the
 * like icon in, then the conversation icon in its completion callback, then sets
 * isAnimationCompleted and calls the caller's callback. animate and animateFromOut drive the same
 * views from an offset; animateFromOut uses 1 minus the offset and swaps the guide pair.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.interfaces.OnBoardingAnimation

class OnBoardingAnimationShareContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), OnBoardingAnimation {
    init {
        View.inflate(context, R.layout.view_onboarding_animation_share_content, this)
        prepareInterface()
    }

    private fun prepareInterface() {
        findViewById<ImageView>(R.id.image_like)?.run { set(this) }
        findViewById<ImageView>(R.id.image_conversation)?.run { set(this) }
    }

    /**
     * The default scale of 0 shrinks the icon to nothing and leaves its alpha unchanged.
     */
    private fun set(image: View, scale: Float = 0.toFloat()) {
        image.run {
            scaleX = scale
            scaleY = scale
        }
    }

    /**
     * Becomes true only at the end of the chain, and startAnimation does not clear it when it runs
     * again.
     */
    var isAnimationCompleted = false

    // Scales in the like icon first, then the conversation icon
    fun startAnimation(completed: (() -> Unit)? = null) {
        prepareInterface()
        // If image_like is missing, neither icon animates and completed is never invoked.
        findViewById<ImageView>(R.id.image_like)?.run {
            animateScale(0f, 1f) {
                // The qualified this is needed because the receiver here is the like ImageView.
                this@OnBoardingAnimationShareContentView.findViewById<ImageView>(R.id.image_conversation)?.run {
                    animateScale(0f, 1f) {
                        isAnimationCompleted = true
                        completed?.invoke()
                    }
                }
            }
        }
    }

    fun animate(offset: Float) {
        findViewById<ImageView>(R.id.image_like)?.run { fade(offset) }
        findViewById<ImageView>(R.id.image_conversation)?.run { fade(offset) }
        findViewById<ImageView>(R.id.image_main)?.run {
            moveAndScale(this@OnBoardingAnimationShareContentView.findViewById<View>(R.id.guide_start_main_image),
                this@OnBoardingAnimationShareContentView.findViewById<View>(R.id.guide_end_main_image), offset)
        }
    }

    fun animateFromOut(offset: Float) {
        visibleIfNeed()
        // For example, an offset of 0.25 gives 0.75. The icons get alpha 0.75, and moveAndScale
        // runs from the end guide toward the start guide with 0.75.
        val reversedOffset = 1F - offset
        // Here alpha is set directly rather than through fade.
        findViewById<ImageView>(R.id.image_like)?.alpha = reversedOffset
        findViewById<ImageView>(R.id.image_conversation)?.alpha = reversedOffset
        findViewById<ImageView>(R.id.image_main)?.run {
            moveAndScale(this@OnBoardingAnimationShareContentView.findViewById<View>(R.id.guide_end_main_image),
                this@OnBoardingAnimationShareContentView.findViewById<View>(R.id.guide_start_main_image), reversedOffset)
        }
    }
}
