package app.garverix

import net.wellavik.libraries.android.extensions.drawable
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import ui.toolbar.Drawables

/**
 * Clears the icon when condition is false; does nothing when context is null.
 */
fun GPEditText.setRightIconVisible(condition: Boolean) {
    context?.run {
        setRightIcon((if (condition) Drawables.c else null)?.let { drawable(it) })
    }
}
