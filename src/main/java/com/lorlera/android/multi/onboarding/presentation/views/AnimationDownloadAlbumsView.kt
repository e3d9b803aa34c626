/*
 * Custom layout that plays a three-step scale animation in a fixed chain: the second picture, then
 * the third picture, then the download icon. Each step starts only from the previous step's
 * completion callback. The private flag animationCompleted turns true only after the last step.
 * Callers can read or overwrite it through isAnimationCompleted.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import mediautil.ViewAnimations
import tr.AnimationDownloadAlbumsBinding

internal class AnimationDownloadAlbumsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnimations {

    private val binding = AnimationDownloadAlbumsBinding.inflate(LayoutInflater.from(context), this, true)
    private var animationCompleted = false

    init {
        resetViews()
    }

    var isAnimationCompleted: Boolean
        get() = animationCompleted
        set(value) {
            animationCompleted = value
        }

    fun resetViews() {
        binding.imagePic2.setUniformScale(0f)
        binding.imagePic3.setUniformScale(0f)
        binding.imageIcoDownload.setUniformScale(0f)
    }

    fun playAnimation(completed: (() -> Unit)?) {
        // Clearing the flag and shrinking the three views first lets a replay start from the same
        // hidden state even if an earlier run stopped midway.
        animationCompleted = false
        resetViews()
        // Start and end scales are read from the scaleX of guide views in the inflated layout, so
        // the layout decides each step's range.
        binding.imagePic2.animateScale(binding.guidePic2Start.scaleX, binding.guidePic2End.scaleX) {
            animatePic3(binding, completed)
        }
    }

    private companion object {

        fun AnimationDownloadAlbumsView.animatePic3(
            binding: AnimationDownloadAlbumsBinding,
            completed: (() -> Unit)?
        ) {
            binding.imagePic3.animateScale(
                from = binding.guidePic3Start.scaleX,
                to = binding.guidePic3End.scaleX,
                completed = { animateIconDownload(binding, completed) },
            )
        }

        fun AnimationDownloadAlbumsView.animateIconDownload(
            binding: AnimationDownloadAlbumsBinding,
            completed: (() -> Unit)?
        ) {
            binding.imageIcoDownload.animateScale(
                from = binding.guideIconDownloadStart.scaleX,
                to = binding.guideIconDownloadEnd.scaleX,
                completed = { markAnimationCompleted(completed) },
            )
        }

        /**
         * completed may be null; the flag is set before it runs, so the callback already sees the
         * animation as finished.
         */
        fun AnimationDownloadAlbumsView.markAnimationCompleted(completed: (() -> Unit)?) {
            animationCompleted = true
            completed?.invoke()
        }
    }
}
