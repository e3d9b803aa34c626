package com.bravatec.android.lib.android.classes

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * A dialog button: its label as a string resource and what a tap does.
 */
open class AlertDialogButton(
    @StringRes val buttonTextId: Int,
    val onClick: DialogInterface.OnClickListener,
) {
    open fun getText(context: Context): CharSequence = context.getString(buttonTextId)
}

/**
 * A dialog button whose label is already a string.
 */
class AlertDialogButtonWithString(
    val text: String,
    val onClickListener: DialogInterface.OnClickListener,
) : AlertDialogButton(0, onClickListener) {
    override fun getText(context: Context): CharSequence = text
}
