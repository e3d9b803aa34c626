/*
 * A ViewPager whose swiping can be switched off: while pagingEnabled is false, both touch handlers
 * return false, so touches are neither intercepted nor able to move pages.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class OnboardingViewPager(
  context: Context,
  attributeSet: AttributeSet?
) : ViewPager(context, attributeSet) {

  var pagingEnabled = true

  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    return if (pagingEnabled) super.onInterceptTouchEvent(ev) else false
  }

  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    return if (pagingEnabled) super.onTouchEvent(ev) else false
  }
}
