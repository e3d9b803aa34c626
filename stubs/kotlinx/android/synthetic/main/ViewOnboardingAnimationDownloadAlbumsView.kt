// Stand-in for the Kotlin Android Extensions' synthetic properties of layout
// view_onboarding_animation_download_albums, on a View (the plugin was removed from Kotlin); only
// the ids the app uses.
package kotlinx.android.synthetic.main.view_onboarding_animation_download_albums.view

import android.view.View
import kotlinx.android.synthetic.SyntheticViews
import net.wellavik.android.wedshoots.R

val View.image_pic_2 get() = SyntheticViews.find<View>(this, R.id.image_pic_2)
val View.image_pic_3 get() = SyntheticViews.find<View>(this, R.id.image_pic_3)
val View.image_ico_download get() = SyntheticViews.find<View>(this, R.id.image_ico_download)
val View.guide_start_pic_2 get() = SyntheticViews.find<View>(this, R.id.guide_start_pic_2)
val View.guide_end_pic_2 get() = SyntheticViews.find<View>(this, R.id.guide_end_pic_2)
val View.guide_start_pic_3 get() = SyntheticViews.find<View>(this, R.id.guide_start_pic_3)
val View.guide_end_pic_3 get() = SyntheticViews.find<View>(this, R.id.guide_end_pic_3)
val View.guide_start_ico_download get() = SyntheticViews.find<View>(this, R.id.guide_start_ico_download)
val View.guide_end_ico_download get() = SyntheticViews.find<View>(this, R.id.guide_end_ico_download)
