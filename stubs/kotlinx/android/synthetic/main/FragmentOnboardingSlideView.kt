// Stand-in for the Kotlin Android Extensions' synthetic properties of layout
// fragment_onboarding_slide, on a View (the plugin was removed from Kotlin); only the ids the app
// uses.
package kotlinx.android.synthetic.main.fragment_onboarding_slide.view

import android.view.View
import kotlinx.android.synthetic.SyntheticViews
import me.relex.circleindicator.CircleIndicator
import net.wellavik.wedshoots.features.onboarding.R
import net.wellavik.wedshoots.features.onboarding.presentation.fragments.OnBoardingViewPager
import net.wellavik.wedshoots.features.onboarding.presentation.views.AnimationDownloadAlbumsView
import net.wellavik.wedshoots.features.onboarding.presentation.views.AnimationPresentationView
import net.wellavik.wedshoots.features.onboarding.presentation.views.AnimationShareContentView
import net.wellavik.wedshoots.features.onboarding.presentation.views.AnimationUploadPhotosView

val View.view_pager get() = SyntheticViews.find<OnBoardingViewPager>(this, R.id.view_pager)
val View.view_pager_indicator get() = SyntheticViews.find<CircleIndicator>(this, R.id.view_pager_indicator)
val View.view_presentation get() = SyntheticViews.find<AnimationPresentationView>(this, R.id.view_presentation)
val View.view_upload_photos get() = SyntheticViews.find<AnimationUploadPhotosView>(this, R.id.view_upload_photos)
val View.view_share_content get() = SyntheticViews.find<AnimationShareContentView>(this, R.id.view_share_content)
val View.view_download_albums get() = SyntheticViews.find<AnimationDownloadAlbumsView>(this, R.id.view_download_albums)
val View.view_curve get() = SyntheticViews.find<View>(this, R.id.view_curve)
val View.layer_gradient_in get() = SyntheticViews.find<View>(this, R.id.layer_gradient_in)
val View.layer_gradient_out get() = SyntheticViews.find<View>(this, R.id.layer_gradient_out)
