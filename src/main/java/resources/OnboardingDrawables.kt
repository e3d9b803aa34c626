package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by OnboardingFragment.kt.
 */
object OnboardingDrawables {

    val uploadPhotosBackground = R.drawable.shape_on_boarding_gradient_1
    val shareContentBackground = R.drawable.shape_on_boarding_gradient_2
    val downloadAlbumsBackground = R.drawable.shape_on_boarding_gradient_3
}
