/*
 * Custom layout with a like icon, a conversation icon and a main image, driven in two ways. The
 * offset methods fade the icons and move the main image between two guides. playAnimation scales
 * the like icon and then the conversation icon up from zero. Before that, setupOutlines runs so
 * both icons start hidden and circular. The public animationCompleted flag turns true only when
 * the second icon finishes.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import mediautil.ViewAnimations
import tr.AnimationShareContentBinding

class AnimationShareContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnimations {

    var animationCompleted = false
    private val binding = AnimationShareContentBinding.inflate(LayoutInflater.from(context), this, true)

    internal fun applyFadeOffset(offset: Float) {
        makeVisible()
        var percentage = offset
        // The offset is inverted here, so 0.25 gives icon alpha 0.75, and the main image is
        // aligned with the guide order reversed from applyOffsetToViews.
        val inPercentage = 1f - percentage
        binding.imageLike.alpha = inPercentage
        binding.imageConversation.alpha = inPercentage
        binding.imageMain.alignToGuide(binding.guideEndMainImage, binding.guideStartMainImage, inPercentage)
    }

    fun playAnimation(completed: (() -> Unit)?) {
        animationCompleted = false
        setupOutlines(binding)
        binding.imageLike.animateScale(0f, 1f) { animateConversation(binding, completed) }
    }

    private companion object {

        internal fun AnimationShareContentView.animateConversation(
            binding: AnimationShareContentBinding,
            completed: (() -> Unit)?
        ) {
            binding.imageConversation.animateScale(
                from = 0f,
                to = 1f,
                completed = { markAnimationCompleted(completed) },
            )
        }

        /**
         * Sets the flag before running the optional callback, so the callback sees the finished
         * state.
         */
        internal fun AnimationShareContentView.markAnimationCompleted(completed: (() -> Unit)?) {
            animationCompleted = true
            completed?.invoke()
        }
    }

    private class RoundOutlineProvider : ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline) {
            // A corner radius of half the width turns a square view into a circle; for a 40 by 40
            // view the radius is 20.
            outline.setRoundRect(0, 0, view.width, view.height, view.width / 2f)
        }
    }

    /**
     * Unlike applyFadeOffset, this neither forces visibility nor inverts the offset, and it uses
     * the fade helper instead of setting alpha directly.
     */
    internal fun applyOffsetToViews(offset: Float) {
        binding.imageLike.fade(offset)
        binding.imageConversation.fade(offset)
        binding.imageMain.alignToGuide(
            binding.guideStartMainImage,
            binding.guideEndMainImage,
            offset
        )
    }

    // Hides the icons at zero scale and clips them to a circle before they are animated in.
    internal fun setupOutlines(contentBinding: AnimationShareContentBinding) {
        contentBinding.imageLike.apply {
            applyScale()
            outlineProvider = RoundOutlineProvider()
        }
        contentBinding.imageConversation.apply {
            applyScale()
            outlineProvider = RoundOutlineProvider()
        }
    }

    /**
     * With the default of 0 the view is hidden by scale while it keeps its place in the layout.
     */
    private fun View.applyScale(scale: Float = 0f) {
        scaleX = scale
        scaleY = scale
    }
}
