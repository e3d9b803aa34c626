package com.bravatec.android.lib.android.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.classes.AlertDialogButton

/**
 * Builds, without showing, an alert dialog with the given texts, an optional custom view and up to
 * two buttons. A null part is left out.
 */
fun Context.buildAlertDialog(
    title: String? = null,
    message: String? = null,
    view: View? = null,
    cancelable: Boolean = true,
    positiveButton: AlertDialogButton? = null,
    negativeButton: AlertDialogButton? = null,
): AlertDialog.Builder = AlertDialog.Builder(this).apply {
    title?.let { setTitle(it) }
    message?.let { setMessage(it) }
    view?.let { setView(it) }
    setCancelable(cancelable)
    positiveButton?.let { setPositiveButton(it.getText(context), it.onClick) }
    negativeButton?.let { setNegativeButton(it.getText(context), it.onClick) }
}

/**
 * The same with the title and message given as string resources.
 */
fun Context.buildAlertDialog(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    view: View? = null,
    cancelable: Boolean = true,
    positiveButton: AlertDialogButton? = null,
    negativeButton: AlertDialogButton? = null,
): AlertDialog.Builder = buildAlertDialog(
    title = title?.let { getString(it) },
    message = message?.let { getString(it) },
    view = view,
    cancelable = cancelable,
    positiveButton = positiveButton,
    negativeButton = negativeButton,
)

/**
 * Uses the layout [layoutId] as the dialog title: its (first) text view gets [title] in the colour
 * [colorId].
 */
fun AlertDialog.Builder.customTitle(
    inflater: LayoutInflater,
    @LayoutRes layoutId: Int,
    @ColorRes colorId: Int,
    title: String,
): AlertDialog.Builder {
    val titleView = inflater.inflate(layoutId, null)
    titleView.firstTextView()?.apply {
        text = title
        setTextColor(ContextCompat.getColor(context, colorId))
    }
    return setCustomTitle(titleView)
}

private fun View.firstTextView(): TextView? = when (this) {
    is TextView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).firstTextView() }
    else -> null
}
