/*
 * Inflates its layout and plays three of its views in sequence. Each animateScale starts the next
 * one from its completion callback, scaling from a start guide's scaleX to an end guide's scaleX.
 * The three views are set to scale 0 on creation and again on every start. isAnimationCompleted
 * becomes true only after the last step ends.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_onboarding_animation_download_albums.view.*

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.interfaces.OnBoardingAnimation

class OnBoardingAnimationDownloadAlbumsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnBoardingAnimation {

    /**
     * This is reset at each start, so a restarted run reads false until its last step ends.
     */
    var isAnimationCompleted = false

    init {
        View.inflate(context, R.layout.view_onboarding_animation_download_albums, this)
        prepareAnimationScaleZero()
    }

    private fun prepareAnimationScaleZero() {
        image_pic_2?.scale(0f)
        image_pic_3?.scale(0f)
        image_ico_download?.scale(0f)
    }

    fun startAnimation(completed: (() -> Unit)? = null) {
        isAnimationCompleted = false
        // Resetting to 0 here makes a repeated start begin again from hidden views.
        prepareAnimationScaleZero()
        image_pic_2?.animateScale(
            from = guide_start_pic_2.scaleX,
            to = guide_end_pic_2.scaleX) {

            image_pic_3?.animateScale(
                from = guide_start_pic_3.scaleX,
                to = guide_end_pic_3.scaleX) {

                image_ico_download?.animateScale(
                    from = guide_start_ico_download.scaleX,
                    to = guide_end_ico_download.scaleX) {
                        isAnimationCompleted = true
                        completed?.invoke()
                }
            }
        }
    }
}
