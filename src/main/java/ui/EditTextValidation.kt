package ui

import app.garverix.setRightIconVisible
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText

/** Marks form fields as valid while the user types. */
object EditTextValidation {
    /** Shows the field's "valid" icon when [isValid], removes it otherwise. */
    fun setValidState(editText: GPEditText, isValid: Boolean) = editText.setRightIconVisible(isValid)
}
