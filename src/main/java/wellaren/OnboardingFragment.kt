/*
 * Runs a four-page onboarding pager whose pages are description fragments, while four per-page
 * views, a shared bottom curve and two stacked background views follow the scroll. onViewCreated
 * builds the adapter and attaches a page-change listener. While a drag is in progress,
 * onPageScrolled sends each frame to scrollForward or scrollBackward, which move the curve points
 * and blend the backgrounds by positionOffset. When scrolling comes to rest, showPage shows the
 * settled page's view and keeps paging disabled until that view's animation has completed. All
 * view access goes through the nullable binding, so calls after onDestroyView do nothing.
 */
package wellaren

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorlera.android.multi.onboarding.presentation.views.OnboardingViewPager
import me.relex.circleindicator.CircleIndicator
import resources.AccessWithCodeStrings
import resources.OnboardingDrawables
import databinding.OnboardingFragmentBinding
import adapters.OnboardingPagerAdapter

internal class OnboardingFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every helper reaches the views through it
     * with ?. so it is skipped while no view exists.
     */
    private var binding: OnboardingFragmentBinding? = null
    private var adapter: OnboardingPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingFragmentBinding.inflate(layoutInflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentManager = childFragmentManager
        val pages = createPages()
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = OnboardingPagerAdapter(
            fragmentManager = fragmentManager,
            pages = pages
        )
        binding?.run {
            viewPager.setupPager(adapter!!)
            // The indicator is bound after the adapter is set on the pager it follows.
            viewPagerIndicator.setupIndicator(viewPager)
        }
    }

    /**
     * Order matters: indexes 0 to 3 here must match the positions handled by showPage,
     * scrollForward and scrollBackward.
     */
    private fun createPages() = listOf(
        DescriptionFragment.newInstance(
            text = getString(AccessWithCodeStrings.presentationDescription)
        ),
        DescriptionFragment.newInstance(
            text = getString(AccessWithCodeStrings.uploadPhotosDescription)
        ),
        DescriptionFragment.newInstance(
            text = getString(AccessWithCodeStrings.shareContentDescription)
        ),
        DescriptionFragment.newInstance(
            text = getString(AccessWithCodeStrings.downloadAlbumsDescription)
        )
    )

    private fun CircleIndicator.setupIndicator(viewPager: ViewPager) {
        setViewPager(viewPager)
    }

    private fun OnboardingViewPager.setupPager(adapter: OnboardingPagerAdapter) {
        setAdapter(adapter)
        addOnPageChangeListener(createPageChangeListener())
    }

    private fun createPageChangeListener() =
        object : ViewPager.OnPageChangeListener {
            // selectedPosition follows onPageSelected, while settledPosition changes only when
            // scrolling goes idle, so during a drag it still holds the page last at rest; both
            // start at 0, the first page.
            var selectedPosition = 0
            var settledPosition = 0

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // ViewPager reports position as the left-hand page of the two in view. If the
                // settled page is to its right, e.g. settled 2 and position 1, the user is
                // dragging toward an earlier page and scrollForward runs; when settled equals
                // position, the drag is toward a later page and scrollBackward runs.
                if (settledPosition > position)
                    scrollForward(position, positionOffset)
                else
                    scrollBackward(position, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {
                val isIdle = state == ViewPager.SCROLL_STATE_IDLE
                if (!isIdle) return
                // Only the idle state commits the new page, so the settled page and showPage
                // update once per finished swipe rather than on every frame.
                settledPosition = selectedPosition
                showPage(settledPosition)
            }

            override fun onPageSelected(position: Int) {
                selectedPosition = position
            }
        }

    /**
     * Exactly one of the four views is visible for positions 0 to 3; any other position hides all
     * four and leaves paging disabled, because no branch of the when matches it.
     */
    private fun showPage(position: Int) {
        binding?.run {
            viewPresentation.visibility = if (position == 0) View.VISIBLE else View.GONE
            viewUploadPhotos.visibility = if (position == 1) View.VISIBLE else View.GONE
            viewShareContent.visibility = if (position == 2) View.VISIBLE else View.GONE
            viewDownloadAlbums.visibility = if (position == 3) View.VISIBLE else View.GONE
            // Paging is disabled first, and each branch turns it back on either at once or in an
            // animation completion callback, so the user cannot swipe away mid-animation.
            setPagingEnabledState(false)
            when (position) {
                0 -> {
                    setPagingEnabledState(true)
                    // Each branch for pages 0 to 2 clears the completion flag of the next page's
                    // view, so that view animates again the next time it settles; page 3 clears
                    // none.
                    viewUploadPhotos.setAnimationCompleted(false)
                }
                1 -> {
                    viewShareContent.animationCompleted = false
                    // If this view has already finished its animation, paging opens at once;
                    // otherwise it opens only in the animation's callback.
                    if (viewUploadPhotos.isAnimationCompleted())
                        setPagingEnabledState(true)
                    else
                        viewUploadPhotos.startAnimation {
                            setPagingEnabledState(true)
                        }
                }
                2 -> {
                    viewDownloadAlbums.isAnimationCompleted = false
                    if (viewShareContent.animationCompleted)
                        setPagingEnabledState(true)
                    else
                        viewShareContent.playAnimation {
                            setPagingEnabledState(true)
                        }
                }
                3 -> {
                    if (viewDownloadAlbums.isAnimationCompleted)
                        setPagingEnabledState(true)
                    else
                        viewDownloadAlbums.playAnimation {
                            setPagingEnabledState(true)
                        }
                }
            }
        }
    }

    /**
     * Runs while dragging toward a later page: position is the page being left and positionOffset
     * rises from 0 toward 1. Each case moves the shared bottomCurve between the height fractions
     * of the two pages, and cases 1 and 2 also cross-fade their backgrounds; position 3 has no
     * case, so nothing runs.
     */
    private fun scrollBackward(position: Int, positionOffset: Float) {
        binding?.run {
            when (position) {
                0 -> {
                    viewPresentation.applyOffsetToViews(offset = positionOffset)
                    applyVerticalCurve(
                        startOffset = 0.3f,
                        endOffset = 0.4f,
                        offset = positionOffset
                    )
                    applyHorizontalCurve(
                        startOffset = 0.5f,
                        endOffset = 0.5f,
                        offset = positionOffset
                    )
                    viewPresentation.viewCurve.animateEndPoints(
                        startEnd = PointF(
                            0f,
                            viewPresentation.viewCurve.height * 0.3f
                        ),
                        endEnd = PointF(
                            0f,
                            viewPresentation.viewCurve.height * 0.4f
                        ),
                        offset = positionOffset
                    )
                    // With offset fixed at 1f and equal from and to points, the presentation
                    // curve's start points stay at the right edge, half-way down, whatever
                    // positionOffset is.
                    viewPresentation.viewCurve.animateStartPoints(
                        startStart = PointF(
                            viewPresentation.viewCurve.width.toFloat(),
                            (viewPresentation.viewCurve.height.toFloat() * 0.5f)
                        ),
                        endStart = PointF(
                            viewPresentation.viewCurve.width.toFloat(),
                            (viewPresentation.viewCurve.height.toFloat() * 0.5f)
                        ),
                        offset = 1f
                    )
                }
                1 -> {
                    viewUploadPhotos.applyForwardProgress(positionOffset)
                    applyVerticalCurve(
                        startOffset = 0.4f,
                        endOffset = 0.5f,
                        offset = positionOffset
                    )
                    applyHorizontalCurve(
                        startOffset = 0.5f,
                        endOffset = 0.4f,
                        offset = positionOffset
                    )
                    blendBackgrounds(
                        OnboardingDrawables.uploadPhotosBackground,
                        OnboardingDrawables.shareContentBackground,
                        positionOffset
                    )
                }
                2 -> {
                    viewShareContent.applyOffsetToViews(positionOffset)
                    applyVerticalCurve(
                        startOffset = 0.5f,
                        endOffset = 0.5f,
                        offset = positionOffset
                    )
                    applyHorizontalCurve(
                        startOffset = 0.4f,
                        endOffset = 0.0f,
                        offset = positionOffset
                    )
                    blendBackgrounds(
                        OnboardingDrawables.shareContentBackground,
                        OnboardingDrawables.downloadAlbumsBackground,
                        positionOffset
                    )
                }
            }
        }
    }

    /**
     * Runs while dragging toward an earlier page: position is that earlier page, and
     * positionOffset falls toward 0 as it comes fully into view.
     */
    private fun scrollForward(position: Int, positionOffset: Float) {
        // The curve calls get this mirrored value with start and end fractions swapped from
        // scrollBackward. For example, positionOffset 0.25 gives 0.75, and for page 0, where
        // scrollBackward passes offset 0 with startOffset 0.3, this passes offset 1 with endOffset
        // 0.3.
        val mirroredOffset = 1f - positionOffset
        binding?.run {
            when (position) {
                0 -> {
                    viewPresentation.updateOffset(positionOffset)
                    viewUploadPhotos.applyReverseProgress(positionOffset)
                    applyVerticalCurve(
                        startOffset = 0.4f,
                        endOffset = 0.3f,
                        offset = mirroredOffset
                    )
                    applyHorizontalCurve(
                        startOffset = 0.5f,
                        endOffset = 0.5f,
                        offset = mirroredOffset
                    )
                    viewPresentation.viewCurve.animateEndPoints(
                        startEnd = PointF(
                            0f,
                            viewPresentation.viewCurve.height * 0.4f
                        ),
                        endEnd = PointF(
                            0f,
                            viewPresentation.viewCurve.height * 0.3f
                        ),
                        offset = mirroredOffset
                    )
                    viewPresentation.viewCurve.animateStartPoints(
                        startStart = PointF(
                            viewPresentation.viewCurve.width.toFloat(),
                            (viewPresentation.viewCurve.height.toFloat() * 0.5f)
                        ),
                        endStart = PointF(
                            viewPresentation.viewCurve.width.toFloat(),
                            (viewPresentation.viewCurve.height.toFloat() * 0.5f)
                        ),
                        offset = 1f
                    )
                }
                1 -> {
                    // Hides the view of page position + 1 while this pair is being dragged;
                    // showPage makes it visible again once that page settles.
                    viewShareContent.visibility = View.GONE
                    viewUploadPhotos.resetAndApplyProgress(positionOffset)
                    applyVerticalCurve(
                        startOffset = 0.5f,
                        endOffset = 0.4f,
                        offset = mirroredOffset
                    )
                    applyHorizontalCurve(
                        startOffset = 0.4f,
                        endOffset = 0.5f,
                        offset = mirroredOffset
                    )
                    blendBackgrounds(
                        OnboardingDrawables.shareContentBackground,
                        OnboardingDrawables.uploadPhotosBackground,
                        mirroredOffset
                    )
                }
                2 -> {
                    viewDownloadAlbums.visibility = View.GONE
                    viewShareContent.applyFadeOffset(positionOffset)
                    applyVerticalCurve(
                        startOffset = 0.5f,
                        endOffset = 0.5f,
                        offset = mirroredOffset
                    )
                    applyHorizontalCurve(
                        startOffset = 0.0f,
                        endOffset = 0.4f,
                        offset = mirroredOffset
                    )
                    blendBackgrounds(
                        OnboardingDrawables.downloadAlbumsBackground,
                        OnboardingDrawables.shareContentBackground,
                        mirroredOffset
                    )
                }
            }
        }
    }

    /**
     * Paints startDrawableResId fully opaque and lays endDrawableResId over it with alpha equal to
     * offset, so 0.25 shows the end image at quarter strength. An offset of exactly 0 returns
     * early and leaves the previous backgrounds in place.
     */
    private fun blendBackgrounds(
        startDrawableResId: Int,
        endDrawableResId: Int,
        offset: Float
    ) {
        if (offset == 0f)
            return
        binding?.run {
            backgroundStart.alpha = 1f
            backgroundStart.setBackgroundResource(startDrawableResId)
            backgroundEnd.alpha = offset
            backgroundEnd.setBackgroundResource(endDrawableResId)
        }
    }

    /**
     * Moves the bottom curve's end points along the left edge (x = 0) between two fractions of its
     * height. With a height of 800, startOffset 0.4 and endOffset 0.5 give y = 320 and y = 400,
     * and offset is passed on as the progress between them.
     */
    private fun applyVerticalCurve(
        startOffset: Float,
        endOffset: Float,
        offset: Float
    ) {
        binding?.bottomCurve?.run {
            animateEndPoints(
                from = PointF(
                    0f,
                    height.toFloat() * startOffset
                ),
                to = PointF(
                    0f,
                    height.toFloat() * endOffset
                ),
                offset = offset
            )
        }
    }

    /**
     * Same as applyVerticalCurve, but for the start points on the right edge (x = width); an
     * endOffset of 0.0 puts that point at the top, y = 0.
     */
    private fun applyHorizontalCurve(
        startOffset: Float,
        endOffset: Float,
        offset: Float
    ) {
        binding?.bottomCurve?.run {
            animateStartPoints(
                from = PointF(
                    width.toFloat(),
                    height.toFloat() * startOffset
                ),
                to = PointF(
                    width.toFloat(),
                    height.toFloat() * endOffset
                ),
                offset = offset
            )
        }
    }

    private fun setPagingEnabledState(value: Boolean) {
        // pagingEnabled is a property of OnboardingViewPager; after showPage sets it to false, its
        // branches and animation callbacks set it back to true.
        binding?.viewPager?.pagingEnabled = value
    }

    /**
     * Public setter that does nothing while no view exists. Kotlin's uppercase() uses the root
     * locale, so "gallery" becomes "BY GALLERY".
     */
    fun setSiteCredit(site: String) {
        binding?.viewPresentation?.text =
            "BY ${site.uppercase()}"
    }
}
