/*
 * A flat outlined card that shows a hidden-content title and a message whose underlined action
 * calls onUnhideClick. It builds its texts the same way HiddenContentView does. It has no show()
 * method, so the caller must add it to a parent, size it, and assign contentType itself.
 */
package com.lorlera.android.core.ui.views.hidden

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.capitalize
import net.wellavik.libraries.android.extensions.color
import com.bravatec.android.lib.android.extensions.styleWithAction
import databinding.HorizontalHiddenContentViewBinding
import res.Colors
import res.Dimens
import res.Strings

class HorizontalHiddenContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding = HorizontalHiddenContentViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The action lambda reads this property at click time, so it may be set before or after
     * contentType.
     */
    var onUnhideClick: (() -> Unit)? = null

    /**
     * The default is stored without running the setter, so no text appears until contentType is
     * assigned explicitly.
     */
    var contentType: ContentType = ContentType.CONTENT
        set(value) {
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
        // No shadow is drawn; only a stroke whose width and color come from resources outlines the
        // card.
        cardElevation = 0f
        strokeWidth = resources.getDimensionPixelOffset(Dimens.hiddenContentStrokeWidth)
        strokeColor = context.color(Colors.hiddenContentStroke)
    }

    /**
     * Each constant's string appears capitalized in the title and unchanged in the message.
     */
    enum class ContentType(@StringRes val resId: Int) {
        CONTENT(Strings.contentTypeContent),
        COMMENT(Strings.contentTypeComment),
        USER(Strings.contentTypeUser)
    }
}
