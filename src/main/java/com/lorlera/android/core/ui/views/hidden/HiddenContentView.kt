/*
 * A flat outlined card that covers hidden content with a title and a message whose underlined
 * action calls onUnhideClick. show() runs the steps in a fixed order. It first adds the card to a
 * container and sizes it to span the vertical gap between two y coordinates. It then sets
 * contentType, which fills in the texts. Last, it installs the callback and picks the border
 * color. The card can be attached only once, because show() does nothing while the view already
 * has a parent.
 */
package com.lorlera.android.core.ui.views.hidden

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.capitalize
import net.wellavik.libraries.android.extensions.color
import com.bravatec.android.lib.android.extensions.styleWithAction
import databinding.HiddenContentViewBinding
import res.Colors
import res.Dimens
import res.Strings

class HiddenContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding = HiddenContentViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The action lambda reads this property each time it is invoked, so assigning it after
     * contentType still takes effect.
     */
    var onUnhideClick: (() -> Unit)? = null

    /**
     * The initializer writes the backing field without running the setter, so the title and
     * message stay empty until contentType is assigned.
     */
    var contentType: ContentType = ContentType.CONTENT
        set(value) {
            // The type's string is used capitalized in the title and as is in the message,
            // together with the unhide word.
            binding.title.text = context.getString(Strings.hiddenContentTitle, context.getString(value.resId).capitalize)
            val unhide = context.getString(Strings.unhide)
            val message = context.getString(Strings.hiddenContentMessage, context.getString(value.resId), unhide)
            binding.message.styleWithAction(
                actionText = unhide,
                text = message,
                actionUnderLine = true
            ) { onUnhideClick?.invoke() }
            field = value
        }

    init {
        cardElevation = 0f
        strokeWidth = resources.getDimensionPixelOffset(Dimens.hiddenContentStrokeWidth)
        strokeColor = context.color(Colors.hiddenContentStroke)
    }

    fun show(
        container: ViewGroup,
        yCoordinateAbove: Float,
        yCoordinateBelow: Float,
        contentType: ContentType,
        verticalMargin: Int,
        onUnhideClick: (() -> Unit)?,
        fitContent: Boolean,
        showBorder: Boolean
    ) {
        // A second call while the card is attached is ignored entirely, including a new content
        // type or callback.
        if (parent == null) {
            attachToContainer(
                container,
                yCoordinateAbove,
                yCoordinateBelow,
                verticalMargin,
                fitContent
            )
            this.contentType = contentType
            // A null callback leaves any previously assigned onUnhideClick in place.
            onUnhideClick?.let { this.onUnhideClick = it }
            if (!showBorder) strokeColor =
                context.color(Colors.hiddenContentNoStroke)
        }
    }

    private fun attachToContainer(
        container: ViewGroup,
        yCoordinateAbove: Float,
        yCoordinateBelow: Float,
        verticalMargin: Int,
        fitContent: Boolean
    ) {
        // The card is positioned in container coordinates. For example, above 100, below 400 and
        // margin 16 give y 116.
        y = yCoordinateAbove + verticalMargin
        container.addView(this)
        // This runs after addView, which supplies default layout params when the card has none.
        // Width copies the container's current width, which is 0 if the container has not been
        // laid out yet.
        layoutParams.apply {
            width = container.width
            // The height runs from the margin-shifted top down to yCoordinateBelow, truncated to
            // an int: 400 − 116 gives 284.
            height = (yCoordinateBelow - y).toInt()
        }
        // The upper and lower content blocks are pinned to the anchor views, so they hug the
        // anchors instead of keeping their layout constraints.
        if (fitContent) {
            binding.apply {
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.connect(upperContent.id, ConstraintSet.TOP, topAnchor.id, ConstraintSet.BOTTOM)
                constraintSet.connect(lowerContent.id, ConstraintSet.BOTTOM, bottomAnchor.id, ConstraintSet.TOP)
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    enum class ContentType(@StringRes val resId: Int) {
        CONTENT(Strings.contentTypeContent),
        COMMENT(Strings.contentTypeComment),
        USER(Strings.contentTypeUser)
    }
}
