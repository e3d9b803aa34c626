// Stand-in for the Kotlin Android Extensions' synthetic properties of layout
// fragment_onboarding_legacy, on a View (the plugin was removed from Kotlin). OnBoardingFragmentLegacy
// imports this package beside the Fragment one but reads its views through the Fragment; the
// package only has to exist, so it holds just the pager.
package kotlinx.android.synthetic.main.fragment_onboarding_legacy.view

import android.view.View
import kotlinx.android.synthetic.SyntheticViews
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.OnBoardingViewPager

val View.view_pager get() = SyntheticViews.find<OnBoardingViewPager>(this, R.id.view_pager)
