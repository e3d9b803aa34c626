/*
 * Self-inflating empty-state panel that attaches itself to a given container and sizes itself to
 * the vertical gap between two y coordinates. show may hide the image on low-density screens and
 * shows only non-empty texts. It then positions the view, adds it to the container and sizes it,
 * in that order.
 */
package app.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.EmptyStateBinding

class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: EmptyStateBinding =
        EmptyStateBinding.inflate(
            LayoutInflater.from(context),
            this
        )

    fun show(
        hasToShowImage: Boolean,
        hasToConsiderScreenDensity: Boolean,
        titleText: String? = null,
        subTitleText: String? = null,
        container: ViewGroup,
        yCoordinateAbove: Float,
        yCoordinateBelow: Float,
        verticalMargin: Int = 0
    ) {
        // An attached view ignores further calls, so texts and layout keep the values from the
        // first show.
        if (parent != null) return

        // When density is ignored the image is allowed; otherwise it needs 320 dpi or more, so for
        // example 240 dpi hides it.
        val hasToShowBigImages =
            !hasToConsiderScreenDensity || resources.displayMetrics.densityDpi >= DPI_XHDPI

        with(binding) {
            emptyImage.visibleOrGone(hasToShowImage && hasToShowBigImages)
            bindTexts(titleText, subTitleText)
            layoutInContainer(container, yCoordinateAbove, yCoordinateBelow, verticalMargin)
        }
    }

    private fun layoutInContainer(
        container: ViewGroup,
        yCoordinateAbove: Float,
        yCoordinateBelow: Float,
        verticalMargin: Int
    ) {
        val verticalExtraSpace = 24.toPx()
        y = yCoordinateAbove + verticalExtraSpace + verticalMargin
        // layoutParams is assigned by addView, so the sizing lines below must come after it.
        container.addView(this)
        layoutParams.width = container.width
        // Example: if 24.toPx() gives 48, with above=100, margin=8 and below=600, then y=156 and
        // height=600-156-48=396.
        layoutParams.height = (yCoordinateBelow - y - verticalExtraSpace).toInt()
    }

    private fun EmptyStateBinding.bindTexts(
        titleText: String?,
        subTitleText: String?
    ) {
        // Null or empty text passes false to visibleOrGone for that view.
        title.apply {
            visibleOrGone(!titleText.isNullOrEmpty())
            text = titleText
        }
        subtitle.apply {
            visibleOrGone(!subTitleText.isNullOrEmpty())
            text = subTitleText
        }
    }

    companion object {
        const val DPI_XHDPI = 320
    }
}
