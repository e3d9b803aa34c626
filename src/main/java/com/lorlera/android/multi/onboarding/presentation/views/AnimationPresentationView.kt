/*
 * Custom layout that uses one offset value to fade the background, brand block and title, and to
 * move the logo container between two guides. updateOffset makes the view visible before applying
 * the offset. applyOffsetToViews applies it without touching visibility. The title text and the
 * curved view are exposed to callers.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import curves.CurveView
import mediautil.ViewAnimations
import tr.AnimationPresentationBinding

class AnimationPresentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnimations {

    /**
     * Reading yields an empty string when the title holds no text.
     */
    var text: String
        get() = binding.textTitle.text?.toString().orEmpty()
        set(value) {
            binding.textTitle.text = value
        }

    val viewCurve: CurveView get() = binding.curvedView

    /**
     * The getters above read binding only when called, after construction, so declaring it below
     * them leaves no uninitialized read.
     */
    private val binding = AnimationPresentationBinding.inflate(LayoutInflater.from(context), this, true)

    internal fun updateOffset(offset: Float) {
        makeVisible()
        applyOffsetToViews(offset)
    }

    internal fun applyOffsetToViews(offset: Float) {
        binding.imageBackground.fade(offset)
        binding.layoutBrand.fade(offset)
        binding.textTitle.fade(offset)
        binding.layoutLogoContainer.translateToGuide(
            binding.guideStartLogoContainer,
            binding.guideEndLogoContainer,
            offset
        )
    }
}
