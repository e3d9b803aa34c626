// Stand-in for the Kotlin Android Extensions' synthetic properties of layout
// fragment_onboarding_legacy, on a Fragment (the plugin was removed from Kotlin); only the ids the
// app uses.
package kotlinx.android.synthetic.main.fragment_onboarding_legacy

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.SyntheticViews
import me.relex.circleindicator.CircleIndicator
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.OnBoardingViewPager
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingAnimationDownloadAlbumsView
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingAnimationPresentationView
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingAnimationShareContentView
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingAnimationUploadPhotosView

/**
 * Each read calls findViewById anew, whereas the plugin's properties, used inside a Fragment
 * subclass, read a per-fragment view cache filled on first lookup and cleared in onDestroyView.
 */
val Fragment.view_pager get() = SyntheticViews.find<OnBoardingViewPager>(this, R.id.view_pager)
val Fragment.view_pager_indicator get() = SyntheticViews.find<CircleIndicator>(this, R.id.view_pager_indicator)
val Fragment.view_presentation get() = SyntheticViews.find<OnBoardingAnimationPresentationView>(this, R.id.view_presentation)
val Fragment.view_upload_photos get() = SyntheticViews.find<OnBoardingAnimationUploadPhotosView>(this, R.id.view_upload_photos)
val Fragment.view_share_content get() = SyntheticViews.find<OnBoardingAnimationShareContentView>(this, R.id.view_share_content)
val Fragment.view_download_albums get() = SyntheticViews.find<OnBoardingAnimationDownloadAlbumsView>(this, R.id.view_download_albums)
val Fragment.view_curve get() = SyntheticViews.find<View>(this, R.id.view_curve)
val Fragment.layer_gradient_in get() = SyntheticViews.find<View>(this, R.id.layer_gradient_in)
val Fragment.layer_gradient_out get() = SyntheticViews.find<View>(this, R.id.layer_gradient_out)
