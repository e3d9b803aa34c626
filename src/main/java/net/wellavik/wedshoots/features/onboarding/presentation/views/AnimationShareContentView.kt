/*
 * Inflates the share-content layout into this view and animates its three images for an onboarding
 * step. The like and conversation icons are scaled to zero on creation and again before each
 * startAnimation run. startAnimation then grows them one after the other and marks completion.
 * animate and animateFromOut take an offset and run moveAndScale on image_main between the two
 * guide views, in opposite directions, while changing the icons' opacity.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import net.wellavik.wedshoots.features.onboarding.R

class AnimationShareContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), Animation {

    private val layoutRes = R.layout.view_animation_share_content

    var isAnimationCompleted: Boolean = false

    init {
        tag = layoutRes
        inflate(context, layoutRes, this)
        // The icons start at zero scale, so they stay hidden until startAnimation grows them.
        prepareInterface()
    }

    private fun prepareInterface() {
        findViewById<ImageView?>(R.id.image_like)?.set()
        findViewById<ImageView?>(R.id.image_conversation)?.set()
    }

    /**
     * Sets both axes to the same factor; the default of 0 shrinks the view to nothing.
     */
    private fun View.set(scale: Float = 0f) {
        scaleX = scale
        scaleY = scale
    }

    // Scales in the like icon, then the conversation icon, then reports completion
    fun startAnimation(completed: (() -> Unit)? = null) {
        // Resetting the icons to zero first makes a repeated call replay from the start.
        prepareInterface()
        findViewById<ImageView?>(R.id.image_like)?.let {
            it.animateScale(0f, 1f) {
                // The conversation icon starts only inside the like icon's completion callback; if
                // image_like is absent, neither runs and completed is never called.
                findViewById<ImageView?>(R.id.image_conversation)?.animateScale(0f, 1f) {
                    isAnimationCompleted = true
                    completed?.invoke()
                }
            }
        }
    }

    fun animate(offset: Float) {
        findViewById<ImageView?>(R.id.image_like)?.fade(offset)
        findViewById<ImageView?>(R.id.image_conversation)?.fade(offset)

        findViewById<ImageView?>(R.id.image_main)?.moveAndScale(
            findViewById(R.id.guide_start_main_image),
            findViewById(R.id.guide_end_main_image),
            offset,
        )
    }

    fun animateFromOut(offset: Float) {
        visibleIfNeed()
        // Inverts the offset: 0.25 gives both icons alpha 0.75, and moveAndScale runs from the end
        // guide to the start guide with 0.75.
        val value = 1f - offset
        findViewById<ImageView?>(R.id.image_like)?.alpha = value
        findViewById<ImageView?>(R.id.image_conversation)?.alpha = value
        findViewById<ImageView?>(R.id.image_main)?.moveAndScale(
            findViewById(R.id.guide_end_main_image),
            findViewById(R.id.guide_start_main_image),
            value,
        )
    }
}
