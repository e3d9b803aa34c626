/*
 * A ViewPager whose swiping can be switched off: while isPagingEnabled is false, touch handling
 * and interception both return false, so drags neither turn pages nor get taken from child views.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class OnBoardingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var isPagingEnabled: Boolean = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean = when (isPagingEnabled) {
        true -> super.onTouchEvent(ev)
        else -> false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = when (isPagingEnabled) {
        true -> super.onInterceptTouchEvent(ev)
        else -> false
    }
}
