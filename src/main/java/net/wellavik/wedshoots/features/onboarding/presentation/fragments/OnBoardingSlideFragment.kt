/*
 * Runs a four-page onboarding pager and turns each swipe into frame-by-frame changes to the page
 * views, a curved shape and two stacked gradient layers behind it. onViewCreated wires the pager,
 * its indicator and a page-change listener. The listener compares each scroll position with the
 * last settled page to send frames to the back-swipe or forward-swipe handler, and calls
 * onPageSelectCompleted once scrolling stops. That method shows only the settled page's view and
 * keeps paging locked until its animation has finished. Every view access goes through
 * requireView, so these methods must only run while the fragment's view exists.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.fragments

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE
import kotlinx.android.synthetic.main.fragment_onboarding_slide.view.*
import me.relex.circleindicator.CircleIndicator
import net.wellavik.wedshoots.features.onboarding.R
import net.wellavik.wedshoots.features.onboarding.presentation.views.CurvedView

class OnBoardingSlideFragment : Fragment(R.layout.fragment_onboarding_slide) {

    private lateinit var adapter: PageAdapter

    /**
     * Mirrors the pager's own flag; it reads as false when the layout has no view_pager, and
     * writes are then dropped.
     */
    private var isPagingEnabled: Boolean
        get() = requireView().view_pager?.isPagingEnabled ?: false
        set(value) {
            requireView().view_pager?.isPagingEnabled = value
        }

    /**
     * Builds a fresh list of four PageFragment instances, one per onboarding string, on every
     * read, so it is read once when the adapter is created; getString needs the fragment attached.
     */
    private val pages: List<PageFragment>
        get() {
            return arrayListOf(
                PageFragment.newInstance(getString(R.string.login_onboarding_slide_1)),
                PageFragment.newInstance(getString(R.string.login_onboarding_slide_2)),
                PageFragment.newInstance(getString(R.string.login_onboarding_slide_3)),
                PageFragment.newInstance(getString(R.string.login_onboarding_slide_4))
            )
        }

    /**
     * Each read creates a new listener with its own position state, so it must be read once per
     * pager, as prepareInterface does.
     */
    private val onPageChangeListener
        get() = object : ViewPager.OnPageChangeListener {

            // Page most recently reported by onPageSelected, which can change before the scroll
            // settles.
            private var position = 0
            // Page the pager last came to rest on, so during a swipe it still holds the starting
            // page. Resting on page 2 and swiping back reports position 1, and 2 > 1 picks the
            // back-swipe handler, while a forward swipe reports position 2 and goes right.
            private var lastPosition: Int = 0

            override fun onPageScrollStateChanged(state: Int) {
                // Committing only when the pager is idle makes onPageSelectCompleted run once per
                // settle rather than on every frame.
                if (state == SCROLL_STATE_IDLE) {
                    lastPosition = position
                    onPageSelectCompleted(lastPosition)
                }
            }

            // A scrolled position before the last settled page means the user is swiping back
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (lastPosition > position) {
                    onPageLeftScrolled(position, positionOffset)
                } else {
                    onPageRightScrolled(position, positionOffset)
                }
            }

            override fun onPageSelected(position: Int) {
                this.position = position
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = PageAdapter(childFragmentManager, pages)

        // The adapter is set before the indicator is bound, since CircleIndicator builds its dots
        // from the pager's adapter; a missing pager or indicator just skips its setup.
        requireView().view_pager?.also { prepareInterface(it, adapter) }
        requireView().view_pager_indicator?.also {
            prepareInterface(it, requireView().view_pager)
        }
    }

    private fun prepareInterface(viewPager: OnBoardingViewPager, pageAdapter: PageAdapter) {
        viewPager.adapter = pageAdapter
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    private fun prepareInterface(viewPagerIndicator: CircleIndicator, viewPager: ViewPager) {
        viewPagerIndicator.setViewPager(viewPager)
    }

    /**
     * Handles frames of a swipe back onto page position, where positionOffset shrinks from 1 to 0
     * as that page slides in. Inverting it gives a value rising from 0 to 1, and each call swaps
     * its start and end values relative to onPageRightScrolled. For example, at positionOffset
     * 0.25 in case 0 the curve's first point moves with 0.75 from 0.4 toward 0.3 of the height.
     * Positions without a branch change nothing.
     */
    private fun onPageLeftScrolled(position: Int, positionOffset: Float) {
        val invertedPositionOffset = 1 - positionOffset

        when (position) {
            // The right-edge point is pinned at half the height by passing two identical points
            // with offset 1.0.
            0 -> {
                requireView().view_presentation?.animateFromOut(positionOffset)
                requireView().view_upload_photos?.animateFromIn(positionOffset)
                animateCurveFirstPoint(0.4F, 0.3F, invertedPositionOffset)
                animateCurveLastPoint(0.5F, 0.5F, invertedPositionOffset)
                (requireView().view_curve as? CurvedView)?.moveTopStartPoint(
                    PointF(0F, requireView().view_curve.height * 0.4F),
                    PointF(0F, requireView().view_curve.height * 0.3F),
                    invertedPositionOffset
                )
                (requireView().view_curve as? CurvedView)?.moveTopEndPoint(
                    PointF(requireView().view_curve.width.toFloat(), requireView().view_curve.height * 0.5F),
                    PointF(requireView().view_curve.width.toFloat(), requireView().view_curve.height * 0.5F),
                    1.0F
                )
            }
            1 -> {
                // The view of the page being left is hidden outright; only the view of the page
                // being returned to is animated.
                requireView().view_share_content?.isVisible = false

                requireView().view_upload_photos?.animateFromOut(positionOffset)
                animateCurveFirstPoint(0.5F, 0.4F, invertedPositionOffset)
                animateCurveLastPoint(0.4F, 0.5F, invertedPositionOffset)
                // As the earlier page returns, gradient_1 fades in over gradient_2.
                animateGradient(R.drawable.shape_on_boarding_gradient_2, R.drawable.shape_on_boarding_gradient_1, invertedPositionOffset)
            }
            2 -> {
                requireView().view_download_albums?.isVisible = false

                requireView().view_share_content?.animateFromOut(positionOffset)
                animateCurveFirstPoint(0.5F, 0.5F, invertedPositionOffset)
                animateCurveLastPoint(0F, 0.4F, invertedPositionOffset)
                animateGradient(R.drawable.shape_on_boarding_gradient_3, R.drawable.shape_on_boarding_gradient_2, invertedPositionOffset)
            }
        }
    }

    /**
     * Handles frames of a forward swipe from page position, where positionOffset grows from 0 to 1
     * and is passed on unchanged. For example, at 0.5 on page 1 the upper layer shows gradient_2
     * at half alpha over gradient_1.
     */
    private fun onPageRightScrolled(position: Int, positionOffset: Float) {

        when (position) {
            0 -> {
                requireView().view_presentation?.animate(positionOffset)
                animateCurveFirstPoint(0.3F, 0.4F, positionOffset)
                animateCurveLastPoint(0.5F, 0.5F, positionOffset)
                (requireView().view_curve as? CurvedView)?.moveTopStartPoint(
                    PointF(0F, requireView().view_curve.height * 0.3F),
                    PointF(0F, requireView().view_curve.height * 0.4F),
                    positionOffset
                )
                (requireView().view_curve as? CurvedView)?.moveTopEndPoint(
                    PointF(requireView().view_curve.width.toFloat(), requireView().view_curve.height * 0.5F),
                    PointF(requireView().view_curve.width.toFloat(), requireView().view_curve.height * 0.5F),
                    1.0F
                )
            }
            1 -> {
                requireView().view_upload_photos?.animate(positionOffset)
                animateCurveFirstPoint(0.4F, 0.5F, positionOffset)
                animateCurveLastPoint(0.5F, 0.4F, positionOffset)
                animateGradient(R.drawable.shape_on_boarding_gradient_1, R.drawable.shape_on_boarding_gradient_2, positionOffset)
            }
            2 -> {
                requireView().view_share_content?.animate(positionOffset)
                animateCurveFirstPoint(0.5F, 0.5F, positionOffset)
                animateCurveLastPoint(0.4F, 0F, positionOffset)
                animateGradient(R.drawable.shape_on_boarding_gradient_2, R.drawable.shape_on_boarding_gradient_3, positionOffset)
            }
        }
    }

    /**
     * Moves the curve's left-edge point (x = 0) between two fractions of its current height; on a
     * 1000px-tall curve, 0.3 and 0.4 give y 300 and 400. Nothing happens if view_curve is not a
     * CurvedView.
     */
    private fun animateCurveFirstPoint(startOffset: Float, endOffset: Float, offset: Float) {
        (requireView().view_curve as? CurvedView)?.moveTopStartPoint(
            PointF(0F, requireView().view_curve.height * startOffset),
            PointF(0F, requireView().view_curve.height * endOffset),
            offset
        )
    }

    /**
     * Same as animateCurveFirstPoint, but for the right-edge point at x equal to the curve's
     * width.
     */
    private fun animateCurveLastPoint(startOffset: Float, endOffset: Float, offset: Float) {
        (requireView().view_curve as? CurvedView)?.moveTopEndPoint(
            PointF(requireView().view_curve.width.toFloat(), requireView().view_curve.height * startOffset),
            PointF(requireView().view_curve.width.toFloat(), requireView().view_curve.height * endOffset),
            offset
        )
    }

    /**
     * Cross-fades two backgrounds. The lower layer is fully opaque with the start drawable, and
     * the upper layer shows the end drawable at alpha equal to offset, so 0.3 shows the end
     * gradient at 30% over the start. An offset of exactly 0 leaves both layers as they were.
     */
    private fun animateGradient(
        @DrawableRes startDrawableResId: Int,
        @DrawableRes endDrawableResId: Int,
        offset: Float
    ) {
        if (offset != 0.0F) {
            requireView().layer_gradient_in.alpha = 1.0F
            requireView().layer_gradient_in.setBackgroundResource(startDrawableResId)

            requireView().layer_gradient_out.alpha = offset
            requireView().layer_gradient_out.setBackgroundResource(endDrawableResId)
        }
    }

    /**
     * Called each time the pager settles. Paging is locked first, then unlocked either at once or
     * from the completion callback of the settled page's animation, so the user cannot swipe on
     * until it has played.
     */
    private fun onPageSelectCompleted(position: Int) {
        // Afterwards only the view matching the settled page is visible, and none for any other
        // position.
        requireView().view_presentation?.isVisible = position == 0
        requireView().view_upload_photos?.isVisible = position == 1
        requireView().view_share_content?.isVisible = position == 2
        requireView().view_download_albums?.isVisible = position == 3

        isPagingEnabled = false

        when (position) {
            0 -> {
                isPagingEnabled = true
                // Resetting the next page's completed flag makes its animation replay on the next
                // forward visit; pages 1 and 2 do the same for the page after them.
                requireView().view_upload_photos?.isAnimationCompleted = false
            }
            1 -> {
                requireView().view_share_content?.isAnimationCompleted = false
                val isAnimationUploadPlayCompleted = requireView().view_upload_photos?.isAnimationCompleted
                // A null result means the view is absent, which leaves paging locked on this page.
                when (isAnimationUploadPlayCompleted) {
                    true -> isPagingEnabled = true
                    false -> {
                        requireView().view_upload_photos?.startAnimation {
                            isPagingEnabled = true
                        }
                    }
                    null -> {}
                }
            }
            2 -> {
                requireView().view_download_albums?.isAnimationCompleted = false
                val isAnimationSharePlayCompleted = requireView().view_share_content?.isAnimationCompleted
                when (isAnimationSharePlayCompleted) {
                    true -> isPagingEnabled = true
                    false -> requireView().view_share_content?.startAnimation { isPagingEnabled = true }
                    null -> {}
                }
            }
            3 -> {
                val isAnimationDownloadPlayCompleted = requireView().view_download_albums?.isAnimationCompleted
                when (isAnimationDownloadPlayCompleted) {
                    true -> isPagingEnabled = true
                    false -> requireView().view_download_albums?.startAnimation { isPagingEnabled = true }
                    null -> {}
                }
            }
        }
    }
}
