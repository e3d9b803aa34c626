/*
 * Turns the inherited text field into a tap-only picker. The input takes no focus and shows no
 * cursor, and a click runs the optional onClicked hook, then opens a date picker or a
 * single-choice dialog depending on the current mode. Both pickers write the chosen value into the
 * field before calling the mode's callback. Until setPickerMode is called, a tap only runs the
 * hook.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * A text field that is not typed into: a tap opens the picker of its [GPDropDownMode] and the
 * chosen value becomes its text.
 */
class GPDropDown : GPEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mode: GPDropDownMode? = null
    private var onClicked: (() -> Unit)? = null

    init {
        inputView.isFocusable = false
        inputView.isCursorVisible = false
        inputView.setOnClickListener { open() }
    }

    /**
     * Only shows the preselected value. With no selected date, or no item matching selectedId, the
     * existing text is left as it is.
     */
    fun setPickerMode(mode: GPDropDownMode) {
        this.mode = mode
        when (mode) {
            is GPDropDownMode.Date -> mode.selectedDate?.let { setText(formatDate(it)) }
            is GPDropDownMode.Dialog -> mode.items.firstOrNull { it.id == mode.selectedId }?.let { setText(it.name) }
        }
    }

    /** [action] runs on every tap, before the picker opens. */
    fun setOnClicked(action: () -> Unit) {
        onClicked = action
    }

    private fun open() {
        onClicked?.invoke()
        when (val current = mode) {
            is GPDropDownMode.Date -> openDatePicker(current)
            is GPDropDownMode.Dialog -> openDialog(current)
            null -> Unit
        }
    }

    private fun openDatePicker(mode: GPDropDownMode.Date) {
        // Starts at today unless selectedDate is given. The picked day is not stored back into
        // mode, so reopening starts at selectedDate again.
        val calendar = Calendar.getInstance().apply { mode.selectedDate?.let { timeInMillis = it } }
        DatePickerDialog(
            context,
            { _, year, month, day ->
                val picked = Calendar.getInstance().apply {
                    // clear() drops the current time of day, so picking 3 March gives that day's
                    // local midnight instead of the present clock time.
                    clear()
                    set(year, month, day)
                }.timeInMillis
                setText(formatDate(picked))
                mode.onDateSelected(picked)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    private fun openDialog(mode: GPDropDownMode.Dialog) {
        val names = mode.items.map { it.name }.toTypedArray()
        // indexOfFirst returns -1 when nothing matches, which leaves no row checked.
        val checked = mode.items.indexOfFirst { it.id == mode.selectedId }
        AlertDialog.Builder(context)
            .setSingleChoiceItems(names, checked) { dialog, which ->
                val item = mode.items[which]
                setText(item.name)
                mode.onItemSelected(item)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Medium style in the device locale, so the same day shows differently across locales.
     */
    private fun formatDate(millis: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))
}
