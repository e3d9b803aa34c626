/*
 * Plays a three-step animation in which two pictures and then a download icon appear one after
 * another. The layout is inflated into the view itself, and all three images are scaled to zero
 * both at construction and at each start, so every run begins from nothing. Each step takes its
 * start and end values from the scaleX of a pair of guide views. Only the completion callback of
 * one step starts the next.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.wedshoots.features.onboarding.R

class AnimationDownloadAlbumsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    Animation {

    /**
     * The layout resource id is also stored as the view's tag in init.
     */
    private val layoutRes = R.layout.view_animation_download_albums

    init {
        tag = this.layoutRes
        inflate(context, layoutRes, this)
        prepareAnimationScaleZero()
    }

    /**
     * Reset to false at each start and set to true only in the last step's callback, just before
     * the caller's callback runs.
     */
    var isAnimationCompleted: Boolean = false

    private fun prepareAnimationScaleZero() {
        findViewById<ImageView>(R.id.image_pic_2)?.scale(0f)
        findViewById<ImageView>(R.id.image_pic_3)?.scale(0f)
        findViewById<ImageView>(R.id.image_ico_download)?.scale(0f)
    }

    fun startAnimation(completed: (() -> Unit)? = null) {
        isAnimationCompleted = false
        // Rescaling before the chain makes a restart begin from zero size, even if an earlier run
        // left the images at full scale.
        prepareAnimationScaleZero()

        findViewById<ImageView>(R.id.image_pic_2)?.animateScale(
            findViewById<View>(R.id.guide_start_pic_2).getScaleX(),
            findViewById<View>(R.id.guide_end_pic_2).getScaleX(),
            completed = {
                findViewById<ImageView>(R.id.image_pic_3)?.animateScale(
                    findViewById<View>(R.id.guide_start_pic_3).getScaleX(),
                    findViewById<View>(R.id.guide_end_pic_3).getScaleX(),
                    completed = {
                        findViewById<ImageView>(R.id.image_ico_download)?.animateScale(
                            findViewById<View>(R.id.guide_start_ico_download).getScaleX(),
                            findViewById<View>(R.id.guide_end_ico_download).getScaleX(),
                            completed = {
                                isAnimationCompleted = true
                                completed?.invoke()
                            }
                        )
                    }
                )
            }
        )
    }
}
