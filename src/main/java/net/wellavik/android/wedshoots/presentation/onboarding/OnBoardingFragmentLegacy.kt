/*
 * Runs a four-slide onboarding pager whose swipe progress drives animations on presentation views,
 * a curved view and two stacked gradient layers. onViewCreated builds the page adapter and wires
 * up the pager, its circle indicator and the presentation caption. A page-change listener then
 * sends each scroll frame to a left or a right handler by comparing the reported page with the
 * last settled page. When scrolling goes idle, onPageSelectCompleted shows only the settled page's
 * view and keeps paging off until that view's intro animation has run. The country, set through
 * instance(), supplies an uppercased "BY site" caption.
 */
package net.wellavik.android.wedshoots.presentation.onboarding

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.fragment_onboarding_legacy.*
import kotlinx.android.synthetic.main.fragment_onboarding_legacy.view.*
import me.relex.circleindicator.CircleIndicator
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.adapters.OnBoardingPageAdapter
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingAnimationPresentationView
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingCurvedView
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingPageFragment
import net.wellavik.domain.entities.Country

class OnBoardingFragmentLegacy : Fragment() {

    /**
     * Stays null if no fragment manager is available in onViewCreated; the pager then gets a null
     * adapter.
     */
    private var adapter: OnBoardingPageAdapter? = null

    /**
     * Each read builds four new page fragments from the slide strings; it is read once, in
     * onViewCreated.
     */
    private val pages: List<OnBoardingPageFragment>
        get() = arrayListOf(
            OnBoardingPageFragment.instance(getString(R.string.login_onboarding_slide_1)),
            OnBoardingPageFragment.instance(getString(R.string.login_onboarding_slide_2)),
            OnBoardingPageFragment.instance(getString(R.string.login_onboarding_slide_3)),
            OnBoardingPageFragment.instance(getString(R.string.login_onboarding_slide_4))
        )

    /**
     * Each read returns a new listener with its own position state, so only the instance
     * registered in prepareInterface tracks scrolling.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener
        get() = object : ViewPager.OnPageChangeListener {
            // position is the page last reported as selected; lastPosition catches up to it only
            // once scrolling stops, so during a drag it still names the page the drag started
            // from.
            private var position: Int = 0
            private var lastPosition: Int = 0

            override fun onPageScrollStateChanged(state: Int) {
                // onPageSelected fires before the pager settles, so committing here runs
                // onPageSelectCompleted once per finished swipe, with the page actually shown.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    lastPosition = position
                    onPageSelectCompleted(lastPosition)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The pager reports the page at the left of the viewport. Dragging back from page
                // 1 gives position 0, below lastPosition 1, so the left handler runs; dragging
                // forward from page 1 gives position 1, not below lastPosition, so the right
                // handler runs.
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

    /**
     * Setting this before the view exists, as instance() does, leaves the caption to
     * onViewCreated, because view_presentation is null until then.
     */
    var country: Country? = null
        set(value) {
            field = value

            // A null country, a null site and an empty site all give null, so the caption is left
            // unchanged.
            val site = (country?.site ?: "").ifEmpty { null }
            if (site != null) view_presentation?.setText("By $site".toUpperCase())
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_legacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentManager?.let { fragmentManager -> adapter = OnBoardingPageAdapter(fragmentManager, pages) }

        // The pager gets its adapter before the next line binds the indicator to it, so the
        // indicator can read the page count.
        view_pager?.let { v -> prepareInterface(v, adapter) }
        view_pager_indicator?.let { v -> prepareInterface(v, view_pager) }
        view_presentation?.let { v -> prepareInterface(v, country) }
    }

    /**
     * Reads false when the pager view is absent; writes are dropped in that case.
     */
    private var isPagingEnabled: Boolean
        get() = view_pager?.isPagingEnabled ?: false
        private set(value) {
            view_pager?.isPagingEnabled = value
        }

    private fun prepareInterface(viewPager: OnBoardingViewPager, adapter: OnBoardingPageAdapter?) {
        viewPager.adapter = adapter;
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    private fun prepareInterface(viewPagerIndicator: CircleIndicator, viewPager: ViewPager) {
        viewPagerIndicator.setViewPager(viewPager)
    }

    private fun prepareInterface(viewPresentation: OnBoardingAnimationPresentationView, country: Country?) {
        val site = (country?.site ?: "").ifEmpty { null }
        if (site != null) viewPresentation.setText("by $site".toUpperCase())
    }

    private fun onPageLeftScrolled(position: Int, positionOffset: Float) {
        // During a backward drag positionOffset falls from 1 toward 0, so its complement rises
        // from 0 to 1; halfway back from page 1 to page 0 gives offset 0.5 and a remainder of 0.5.
        val positionOffsetRemain = 1 - positionOffset

        // Position 3 has no branch, because there is no page after it to blend with.
        when (position) {
            0 -> {
                view_presentation?.animateFromOut(positionOffset)
                view_upload_photos?.animateFromIn(positionOffset)

                animateCurveFirstPoint(0.4f, 0.3f, positionOffsetRemain)
                animateCurveLastPoint(0.5f, 0.5f, positionOffsetRemain)

                view_presentation.animateCurveBottomArea(0.4f, 0.3f, positionOffsetRemain)
            }

            1 -> {
                // Coming back from page 2, the page-2 view is hidden at once rather than faded
                // out.
                view_share_content?.isVisible = false

                view_upload_photos?.animateFromOut(positionOffset)

                animateCurveFirstPoint(0.5f, 0.4f, positionOffsetRemain)
                animateCurveLastPoint(0.4f, 0.5f, positionOffsetRemain)

                animateGradient(
                    R.drawable.shape_on_boarding_gradient_2,
                    R.drawable.shape_on_boarding_gradient_1,
                    positionOffsetRemain
                )
            }

            2 -> {
                view_download_albums?.isVisible = false

                view_share_content?.animateFromOut(positionOffset)

                animateCurveFirstPoint(0.5f, 0.5f, positionOffsetRemain)
                animateCurveLastPoint(0.0f, 0.4f, positionOffsetRemain)

                animateGradient(
                    R.drawable.shape_on_boarding_gradient_3,
                    R.drawable.shape_on_boarding_gradient_2,
                    positionOffsetRemain
                )
            }
        }
    }

    private fun onPageRightScrolled(position: Int, positionOffset: Float) {
        // positionOffset rises from 0 to 1 as the next page slides in, so it is used directly as
        // the animation progress.
        when (position) {
            0 -> {
                view_presentation?.animate(positionOffset)

                animateCurveFirstPoint(0.3f, 0.4f, positionOffset)
                animateCurveLastPoint(0.5f, 0.5f, positionOffset)

                view_presentation.animateCurveBottomArea(0.3f, 0.4f, positionOffset)
            }

            1 -> {
                view_upload_photos?.animate(positionOffset)

                animateCurveFirstPoint(0.4f, 0.5f, positionOffset)
                animateCurveLastPoint(0.5f, 0.4f, positionOffset)

                animateGradient(
                    R.drawable.shape_on_boarding_gradient_1,
                    R.drawable.shape_on_boarding_gradient_2,
                    positionOffset
                )
            }

            2 -> {
                view_share_content?.animate(positionOffset)

                animateCurveFirstPoint(0.5f, 0.5f, positionOffset)
                animateCurveLastPoint(0.4f, 0.0f, positionOffset)

                animateGradient(
                    R.drawable.shape_on_boarding_gradient_2,
                    R.drawable.shape_on_boarding_gradient_3,
                    positionOffset
                )
            }
        }
    }

    /**
     * Moves the curve's top-left point between two fractions of its height. It pins the top-right
     * point at half height with a progress of 1, so on page 0 the right edge does not follow the
     * drag.
     */
    private fun OnBoardingAnimationPresentationView.animateCurveBottomArea(
        startOffsetFirst: Float,
        endOffsetLast: Float,
        offset: Float
    ) {
        (view_curve as? OnBoardingCurvedView)?.moveTopStartPoint(
            PointF(0f, view_curve.height * startOffsetFirst),
            PointF(0f, view_curve.height * endOffsetLast),
            offset
        )

        (view_curve as? OnBoardingCurvedView)?.moveTopEndPoint(
            PointF(view_curve.width.toFloat(), view_curve.height * 0.5f),
            PointF(view_curve.width.toFloat(), view_curve.height * 0.5f),
            1f
        )
    }

    private fun animateCurveFirstPoint(startOffset: Float, endOffset: Float, offset: Float) {
        // Both points sit on the left edge at a fraction of the curve's height: with a height of
        // 1000 and fractions 0.4 and 0.3, they are at y 400 and y 300.
        val startPoint = PointF(0f, view_curve.height * startOffset)
        val endPoint = PointF(0f, view_curve.height * endOffset)

        (view_curve as? OnBoardingCurvedView)?.moveTopStartPoint(startPoint, endPoint, offset)
    }

    private fun animateCurveLastPoint(startOffset: Float, endOffset: Float, offset: Float) {
        // Works like animateCurveFirstPoint, but the points sit on the right edge, with x equal to
        // the curve's width.
        val width = view_curve.width.toFloat()
        val height = view_curve.height.toFloat()
        val startPoint = PointF(width, height * startOffset)
        val endPoint = PointF(width, height * endOffset)

        (view_curve as? OnBoardingCurvedView)?.moveTopEndPoint(startPoint, endPoint, offset)
    }

    private fun animateGradient(startDrawableResId: Int, endDrawableResId: Int, offset: Float) {
        // At offset 0 the layers are left as they are, so a drag that has not yet moved does not
        // reset them.
        if (offset != 0f) {
            layer_gradient_in.alpha = 1f
            layer_gradient_in.setBackgroundResource(startDrawableResId)

            // The end gradient fades in over the fully opaque start gradient; at offset 0.25 it
            // shows at 25% alpha.
            layer_gradient_out.alpha = offset
            layer_gradient_out.setBackgroundResource(endDrawableResId)
        }
    }

    private fun onPageSelectCompleted(position: Int) {
        // Exactly one of the four page views stays visible after the pager settles.
        view_presentation?.isVisible = (position == 0)
        view_upload_photos?.isVisible = (position == 1)
        view_share_content?.isVisible = (position == 2)
        view_download_albums?.isVisible = (position == 3)

        // Paging stays off until the settled page's intro animation is known to be done; page 0
        // has no such animation and turns paging back on at once.
        isPagingEnabled = false

        when (position) {
            0 -> {
                isPagingEnabled = true

                // Clearing the next page's flag makes its animation replay on the next visit.
                view_upload_photos?.isAnimationCompleted = false
            }

            1 -> {
                view_share_content?.isAnimationCompleted = false

                // A view that has already finished its animation turns paging back on immediately;
                // otherwise the animation's completion callback does. A missing view leaves paging
                // off.
                when (view_upload_photos?.isAnimationCompleted) {
                    true -> isPagingEnabled = true

                    false -> view_upload_photos?.startAnimation { isPagingEnabled = true }

                    null -> {}
                }
            }

            2 -> {
                view_download_albums?.isAnimationCompleted = false

                when (view_share_content?.isAnimationCompleted) {
                    true -> isPagingEnabled = true

                    false -> view_share_content?.startAnimation { isPagingEnabled = true }

                    null -> {}
                }
            }

            3 -> when (view_download_albums?.isAnimationCompleted) {
                true -> isPagingEnabled = true

                false -> view_download_albums?.startAnimation { isPagingEnabled = true }

                null -> {}
            }
        }
    }

    companion object {

        @JvmStatic
        fun instance(country: Country?) = OnBoardingFragmentLegacy().apply {
            this.country = country
        }
    }
}
