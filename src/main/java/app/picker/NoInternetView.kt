/*
 * Offline panel that inflates its own layout, attaches to a container and fits the gap between two
 * y coordinates. It works like the empty-state panel but has uniform padding and no texts.
 */
package app.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.NoInternetBinding

class NoInternetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: NoInternetBinding =
        NoInternetBinding.inflate(
            LayoutInflater.from(context),
            this
        )

    fun show(
        hasToShowImage: Boolean,
        hasToConsiderScreenDensity: Boolean,
        container: ViewGroup,
        yCoordinateAbove: Float,
        yCoordinateBelow: Float,
        paddingInPx: Int = 0
    ) {
        // An already attached view ignores further calls, so padding and position stay as first
        // set.
        if (parent != null) return

        val hasToShowBigImages =
            !hasToConsiderScreenDensity || resources.displayMetrics.densityDpi >= DPI_XHDPI

        binding.noInternetImage.visibleOrGone(hasToShowImage && hasToShowBigImages)
        // Padding must be set before layout, because layoutInContainer reads paddingTop into its
        // vertical offset.
        setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx)
        layoutInContainer(container, yCoordinateAbove, yCoordinateBelow)
    }

    private fun layoutInContainer(
        container: ViewGroup,
        yCoordinateAbove: Float,
        yCoordinateBelow: Float
    ) {
        val extraVerticalSpace = 48.toPx() + paddingTop
        y = yCoordinateAbove + extraVerticalSpace
        container.addView(this)
        with(layoutParams) {
            width = container.width
            // Only half the offset is taken off the bottom, and the Double result is truncated;
            // e.g. offset 112, above 100, below 700 gives y=212 and height=700-212-56=432.
            height = (yCoordinateBelow - y - extraVerticalSpace * 0.5).toInt()
        }
    }

    companion object {
        const val DPI_XHDPI = 320
    }
}
