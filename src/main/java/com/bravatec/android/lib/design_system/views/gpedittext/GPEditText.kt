package com.bravatec.android.lib.design_system.views.gpedittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The design system's text field: a TextInputLayout (hint and error from it) around its own
 * [inputView]. A layout may give android:inputType, which goes to the input.
 */
open class GPEditText : TextInputLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyInputType(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyInputType(attrs)
    }

    val inputView: TextInputEditText = TextInputEditText(getContext())

    /** Runs on every change of the text. */
    var onTextChanged: (() -> Unit)? = null

    private var textChangedListener: ((String) -> Unit)? = null

    /**
     * Set by the screen after validating the text; a valid field shows no error.
     */
    var isValid: Boolean = false
        set(value) {
            field = value
            if (value) error = null
        }

    init {
        addView(inputView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        inputView.doAfterTextChanged { editable ->
            onTextChanged?.invoke()
            textChangedListener?.invoke(editable?.toString().orEmpty())
        }
    }

    private fun applyInputType(attrs: AttributeSet?) {
        attrs?.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT)?.let {
            inputView.inputType = it
        }
    }

    /** The current text, or null before any is set. */
    val text: String?
        get() = inputView.text?.toString()

    fun setText(value: String?) {
        inputView.setText(value)
    }

    /** [listener] gets the new text on every change. */
    fun setOnTextChanged(listener: (String) -> Unit) {
        textChangedListener = listener
    }

    /** The icon at the end of the input; null removes it. */
    fun setRightIcon(drawable: Drawable?) {
        inputView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    /** The keyboard shows "done", and pressing it runs [action]. */
    fun setOnDoneActionClick(action: () -> Unit) {
        inputView.imeOptions = EditorInfo.IME_ACTION_DONE
        inputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                action()
                true
            } else {
                false
            }
        }
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
