/*
 * Plays a four-image pop-in sequence and maps scroll progress onto image positions and fades.
 * startAnimation zeroes the scale of all four pictures, then chains animateScale calls through
 * their completion callbacks, so pictures 1 to 4 run one after another. Only when the fourth
 * finishes is animationCompleted set and the optional callback invoked. The progress methods work
 * apart from that chain: given an offset, they move picture 1 between two guides and fade the
 * other pictures and the logo.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.AnimationUploadPhotosBinding
import mediautil.ViewAnimations

class AnimationUploadPhotosView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnimations {

  private val binding: AnimationUploadPhotosBinding =
    AnimationUploadPhotosBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * This becomes true only at the end of the chain or through setAnimationCompleted.
   * startAnimation never resets it to false, so a restarted run keeps reporting true until the
   * caller clears it.
   */
  private var animationCompleted = false

  fun setAnimationCompleted(completed: Boolean) {
    animationCompleted = completed
  }

  fun isAnimationCompleted(): Boolean {
    return animationCompleted
  }

  private fun hideImages() {
    binding.run {
      listOf(imagePic1, imagePic2, imagePic3, imagePic4).forEach { image ->
        image.setUniformScale(0f)
      }
    }
  }

  fun startAnimation(
    onAllImagesAnimated: (() -> Unit)?
  ) {
    binding.run {
      hideImages()
      // Alpha is forced back to 1 because applyReverseProgress may have faded these views, so the
      // visible pop-in comes from the scale animation alone.
      imagePic1.alpha = 1f
      imagePic2.alpha = 1f
      imagePic3.alpha = 1f
      imagePic4.alpha = 1f
      this@AnimationUploadPhotosView.run {
        imagePic1.animateScale(
          completed = {animateImage2(imagePic2, onAllImagesAnimated)}
        )
      }
    }
  }

  /**
   * Each step starts the next one only from its completion callback, passing onAllImagesAnimated
   * along so it reaches finishImageAnimation.
   */
  private fun animateImage2(imagePic2: ImageView, onAllImagesAnimated: (() -> Unit)?) {
    imagePic2.animateScale(
      completed = {animateImage3(binding.imagePic3, onAllImagesAnimated)}
    )
  }

  private fun animateImage3(imagePic3: ImageView, onAllImagesAnimated: (() -> Unit)?) {
    imagePic3.animateScale(
      completed = {animateImage4(binding.imagePic4, onAllImagesAnimated)}
    )
  }

  private fun animateImage4(imagePic4: ImageView, onAllImagesAnimated: (() -> Unit)?) {
    imagePic4.animateScale(
      completed = { finishImageAnimation(onAllImagesAnimated) }
    )
  }

  private fun finishImageAnimation(onAllImagesAnimated: (() -> Unit)?) {
    animationCompleted = true
    onAllImagesAnimated?.invoke()
  }

  fun applyForwardProgress(offset: Float) {
    binding.run {
      imagePic1.alpha = 1f
      imagePic1.alignToGuide(guideStartPic1, guideEndPic1, offset)

      imagePic2.fade(offset)
      imagePic3.fade(offset)
      imagePic4.fade(offset)
      imageLogo.fade(offset)
    }
  }

  fun applyReverseProgress(offset: Float) {
    binding.run {
      // Fades run opposite to offset, so offset 0.25 gives fade(0.75) on every picture, while the
      // logo is hidden outright.
      imagePic1.fade(1f - offset)
      imagePic2.fade(1f - offset)
      imagePic3.fade(1f - offset)
      imagePic4.fade(1f - offset)
      imageLogo.alpha = 0f
    }
  }

  /**
   * Does the same work as applyForwardProgress but calls makeVisible first, for when the view must
   * be shown again before the offset is applied.
   */
  fun resetAndApplyProgress(offset: Float) {
    makeVisible()
    binding.imagePic1.alpha = 1f
    binding.imagePic1.alignToGuide(
      guideStart = binding.guideStartPic1,
      guideEnd = binding.guideEndPic1,
      offset = offset
    )

    binding.imagePic2.fade(offset)
    binding.imagePic3.fade(offset)
    binding.imagePic4.fade(offset)
    binding.imageLogo.fade(offset)
  }
}
