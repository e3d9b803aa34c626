/*
 * Pairs a title label with a switch whose state is owned by this view rather than by touch.
 * Touches on the switch never toggle it. They only report the stored state to onTouch, so the
 * listener has to set isChecked itself to change what is shown.
 */
package com.lorlera.android.core.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.resizeText
import databinding.TextSwitchViewBinding
import ui.toolbar.ToolbarStyleable

@SuppressLint("ClickableViewAccessibility")
class TextSwitchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TextSwitchViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The getter never returns null, and an empty label gives "".
     */
    var title: String?
        get() = binding.textSettings.text.toString()
        set(value) {
            binding.textSettings.text = value
        }

    /**
     * The setter keeps the switch and the checked field in step, and the getter reads only the
     * field.
     */
    var isChecked: Boolean
        get() = checked
        set(value) {
            binding.switchSettings.isChecked = value
            checked = value
        }

    /**
     * This receives the state held before the tap, for example false when the switch currently
     * shows off.
     */
    var onTouch: ((Boolean) -> Unit)? = null
    /**
     * This is declared above init so that its false initializer runs first, and the value from XML
     * set in init is not reset afterwards.
     */
    private var checked = false

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, ToolbarStyleable.TextSwitchView, defStyleAttr, 0)
            title = typedArray.getString(ToolbarStyleable.TextSwitchView_title)
            isChecked = typedArray.getBoolean(ToolbarStyleable.TextSwitchView_checked, false)
            typedArray.recycle()
        }
        // The switch consumes all touches and only reports its current state on release
        binding.switchSettings.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                onTouch?.invoke(checked)
            }
            // Consuming every event keeps the switch from toggling itself, so its drawn state
            // matches checked until isChecked is set.
            true
        }
    }

    fun setStateWithoutAnimation(isChecked: Boolean) {
        binding.switchSettings.run {
            this@TextSwitchView.isChecked = isChecked
            // Jumping the drawables right after the state change skips the thumb's sliding
            // animation.
            jumpDrawablesToCurrentState()
        }
    }

    fun resizeTitle(size: Float) {
        binding.textSettings.resizeText(size)
    }
}
