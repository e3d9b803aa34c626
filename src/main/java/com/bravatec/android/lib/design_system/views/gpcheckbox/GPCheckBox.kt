package com.bravatec.android.lib.design_system.views.gpcheckbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The design-system check box (written for the tree from its one user, LegalView): its state is
 * set with setChecked, read with getChecked and followed with setOnChecked.
 */
class GPCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    fun getChecked(): Boolean = isChecked

    /**
     * Replaces any earlier listener; onChecked receives the new state on every change.
     */
    fun setOnChecked(onChecked: (Boolean) -> Unit) {
        setOnCheckedChangeListener { _, isChecked -> onChecked(isChecked) }
    }
}
