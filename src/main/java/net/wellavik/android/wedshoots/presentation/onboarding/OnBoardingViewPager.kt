/*
 * Wraps ViewPager so that user swiping can be turned off at runtime; both touch overrides check
 * isPagingEnabled first.
 */
package net.wellavik.android.wedshoots.presentation.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class OnBoardingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs){

    var isPagingEnabled: Boolean = true

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The && short-circuits, so while paging is off ViewPager never sees the event and it is
        // reported as unhandled.
        return isPagingEnabled && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isPagingEnabled && super.onInterceptTouchEvent(ev)
    }

}
