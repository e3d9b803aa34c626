/*
 * Shows the valid-code icon on the right side of a GPEditText when condition is true, and passes
 * null otherwise.
 */
package app.garverix

import net.wellavik.android.wedshoots.R
import net.wellavik.libraries.android.extensions.drawable
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText

fun GPEditText.setRightIconVisible(condition: Boolean) {
    context?.run {
        setRightIcon((if (condition) R.drawable.ic_valid_code else null)?.let { drawable(it) })
    }
}
