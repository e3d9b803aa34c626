/*
 * A page view that inflates a layout with four pictures and a logo card, then drives them either
 * with a timed run or with an offset supplied by the caller. The init block and startAnimation set
 * every picture's scale to zero. startAnimation then chains animateScale calls so each picture
 * starts when the previous one's completion lambda runs. animate, animateFromIn and animateFromOut
 * instead set positions and fades directly from the offset.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.interfaces.OnBoardingAnimation

class OnBoardingAnimationUploadPhotosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnBoardingAnimation {

    /**
     * Set to true only inside the last picture's completion lambda. Nothing in this class sets it
     * back to false.
     */
    var isAnimationCompleted: Boolean = false

    init {
        // Passing this as the parent attaches the layout here, so the findViewById calls below
        // search its children.
        inflate(context, R.layout.view_onboarding_animation_upload_photos, this)
        prepareAnimationScaleZero()
    }

    /**
     * The lookups are nullable, so a missing id is skipped instead of throwing.
     */
    private fun prepareAnimationScaleZero() {
        findViewById<ImageView?>(R.id.image_pic_1)?.let { it.scale(0f) }
        findViewById<ImageView?>(R.id.image_pic_2)?.let { it.scale(0f) }
        findViewById<ImageView?>(R.id.image_pic_3)?.let { it.scale(0f) }
        findViewById<ImageView?>(R.id.image_pic_4)?.let { it.scale(0f) }
    }

    fun startAnimation(completed: (() -> Unit)? = null) {

        // Scale is reset on every call, so a second run starts again from zero.
        prepareAnimationScaleZero()

        // Alpha is forced to 1, because the offset-driven methods may have left the pictures faded
        // out.
        findViewById<ImageView?>(R.id.image_pic_1)?.let { view -> view.alpha = 1f }
        findViewById<ImageView?>(R.id.image_pic_2)?.let { view -> view.alpha = 1f }
        findViewById<ImageView?>(R.id.image_pic_3)?.let { view -> view.alpha = 1f }
        findViewById<ImageView?>(R.id.image_pic_4)?.let { view -> view.alpha = 1f }
        // Pictures scale in one after another; the next one starts when the previous one ends
        findViewById<ImageView?>(R.id.image_pic_1)?.let { pic1 ->
            pic1.animateScale {
                // Each lookup runs inside the previous completion lambda. If a picture is missing,
                // the chain stops there: isAnimationCompleted stays false and completed is never
                // invoked.
                findViewById<ImageView?>(R.id.image_pic_2)?.let { pic2 ->
                    pic2.animateScale {
                        findViewById<ImageView?>(R.id.image_pic_3)?.let { pic3 ->
                            pic3.animateScale {
                                findViewById<ImageView?>(R.id.image_pic_4)?.let { pic4 ->
                                    pic4.animateScale {
                                        isAnimationCompleted = true
                                        completed?.invoke()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun animate(offset: Float) {
        // Only the first picture moves. It is kept opaque and placed between its two guide views
        // by offset, while the other pictures and the logo fade with the same offset.
        findViewById<ImageView?>(R.id.image_pic_1)?.let { view -> view.alpha = 1f }
        findViewById<ImageView?>(R.id.image_pic_1)?.let {
            val guideStart = findViewById<View>(R.id.guide_start_pic_1)
            val guideEnd = findViewById<View>(R.id.guide_end_pic_1)
            it.moveAndScale(guideStart, guideEnd, offset)
        }
        findViewById<ImageView?>(R.id.image_pic_2)?.let { it.fade(offset) }
        findViewById<ImageView?>(R.id.image_pic_3)?.let { it.fade(offset) }
        findViewById<ImageView?>(R.id.image_pic_4)?.let { it.fade(offset) }
        findViewById<MaterialCardView?>(R.id.image_logo)?.let { it.fade(offset) }
    }

    fun animateFromIn(offset: Float) {
        // For example, an offset of 0.25 gives 0.75, so the pictures fade the opposite way to
        // animate.
        val inverseOffset = 1 - offset
        findViewById<ImageView?>(R.id.image_pic_1)?.let { it.fade(inverseOffset) }
        findViewById<ImageView?>(R.id.image_pic_2)?.let { it.fade(inverseOffset) }
        findViewById<ImageView?>(R.id.image_pic_3)?.let { it.fade(inverseOffset) }
        findViewById<ImageView?>(R.id.image_pic_4)?.let { it.fade(inverseOffset) }
        // The logo is hidden outright rather than faded.
        findViewById<MaterialCardView?>(R.id.image_logo)?.let { it.alpha = 0f }
    }

    fun animateFromOut(offset: Float) {
        // Same steps as animate, but visibleIfNeed runs first.
        visibleIfNeed()
        findViewById<ImageView?>(R.id.image_pic_1)?.let { view -> view.alpha = 1f }
        findViewById<ImageView?>(R.id.image_pic_1)?.let {
            val guideStart = findViewById<View>(R.id.guide_start_pic_1)
            val guideEnd = findViewById<View>(R.id.guide_end_pic_1)
            it.moveAndScale(guideStart, guideEnd, offset)
        }
        findViewById<ImageView?>(R.id.image_pic_2)?.let { it.fade(offset) }
        findViewById<ImageView?>(R.id.image_pic_3)?.let { it.fade(offset) }
        findViewById<ImageView?>(R.id.image_pic_4)?.let { it.fade(offset) }
        findViewById<MaterialCardView?>(R.id.image_logo)?.let { it.fade(offset) }
    }
}
