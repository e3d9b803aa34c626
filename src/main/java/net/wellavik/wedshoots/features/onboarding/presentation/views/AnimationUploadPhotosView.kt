/*
 * Inflates the upload-photos layout into this view and animates four pictures and a logo for an
 * onboarding step. startAnimation resets the pictures to zero scale and full opacity, then grows
 * them strictly in order, each starting in the previous one's completion callback. It sets
 * isAnimationCompleted when the fourth finishes. animate and animateFromOut apply the same
 * offset-driven changes: picture 1 runs moveAndScale between its two guides, and the other
 * pictures and the logo get fade. animateFromIn passes the inverted offset to fade on all four
 * pictures and makes the logo fully transparent.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import net.wellavik.wedshoots.features.onboarding.R

class AnimationUploadPhotosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), Animation {

    private val layoutRes = R.layout.view_animation_upload_photos

    var isAnimationCompleted: Boolean = false

    init {
        tag = layoutRes
        inflate(context, layoutRes, this)
        // The pictures start collapsed, so nothing shows before the first animation.
        prepareAnimationScaleZero()
    }

    private fun prepareAnimationScaleZero() {
        findViewById<ImageView?>(R.id.image_pic_1)?.scale(0f)
        findViewById<ImageView?>(R.id.image_pic_2)?.scale(0f)
        findViewById<ImageView?>(R.id.image_pic_3)?.scale(0f)
        findViewById<ImageView?>(R.id.image_pic_4)?.scale(0f)
    }

    // Scales in the pictures one after another, then reports completion
    fun startAnimation(completed: (() -> Unit)? = null) {
        prepareAnimationScaleZero()
        // Full opacity is set alongside the zero scale, so the scale animations alone decide what
        // appears.
        findViewById<ImageView?>(R.id.image_pic_1)?.alpha = 1f
        findViewById<ImageView?>(R.id.image_pic_2)?.alpha = 1f
        findViewById<ImageView?>(R.id.image_pic_3)?.alpha = 1f
        findViewById<ImageView?>(R.id.image_pic_4)?.alpha = 1f

        findViewById<ImageView?>(R.id.image_pic_1)?.let {
            it.animateScale {
                findViewById<ImageView?>(R.id.image_pic_2)?.animateScale {
                    findViewById<ImageView?>(R.id.image_pic_3)?.animateScale {
                        // The fourth picture ends the chain; if any picture view is missing, the
                        // chain stops there and completed is never called.
                        findViewById<ImageView?>(R.id.image_pic_4)?.animateScale {
                            isAnimationCompleted = true
                            completed?.invoke()
                        }
                    }
                }
            }
        }
    }

    fun animate(offset: Float) {
        // Picture 1 is forced opaque because it gets moveAndScale instead of the fade the other
        // images get.
        findViewById<ImageView?>(R.id.image_pic_1)?.alpha = 1f
        findViewById<ImageView?>(R.id.image_pic_1)?.moveAndScale(
            findViewById(R.id.guide_start_pic_1),
            findViewById(R.id.guide_end_pic_1),
            offset
        )
        findViewById<ImageView?>(R.id.image_pic_2)?.fade(offset)
        findViewById<ImageView?>(R.id.image_pic_3)?.fade(offset)
        findViewById<ImageView?>(R.id.image_pic_4)?.fade(offset)
        findViewById<View?>(R.id.image_logo)?.fade(offset)
    }

    fun animateFromIn(offset: Float) {
        // Inverts the offset: an offset of 0.2 passes 0.8 to fade for each picture, while the logo
        // is set transparent whatever the offset.
        val value = 1 - offset
        findViewById<ImageView?>(R.id.image_pic_1)?.fade(value)
        findViewById<ImageView?>(R.id.image_pic_2)?.fade(value)
        findViewById<ImageView?>(R.id.image_pic_3)?.fade(value)
        findViewById<ImageView?>(R.id.image_pic_4)?.fade(value)
        findViewById<View?>(R.id.image_logo)?.alpha = 0f
    }

    fun animateFromOut(offset: Float) {
        // After visibleIfNeed runs, the rest matches animate with the same, non-inverted offset,
        // so picture 1 again goes from the start guide to the end guide.
        visibleIfNeed()
        findViewById<ImageView?>(R.id.image_pic_1)?.alpha = 1f
        findViewById<ImageView?>(R.id.image_pic_1)?.moveAndScale(
            findViewById(R.id.guide_start_pic_1),
            findViewById(R.id.guide_end_pic_1),
            offset
        )
        findViewById<ImageView?>(R.id.image_pic_2)?.fade(offset)
        findViewById<ImageView?>(R.id.image_pic_3)?.fade(offset)
        findViewById<ImageView?>(R.id.image_pic_4)?.fade(offset)
        findViewById<View?>(R.id.image_logo)?.fade(offset)
    }
}
