package com.bravatec.android.lib.design_system.views.gpdropdown

import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

/**
 * What a [GPDropDown] opens when tapped.
 */
sealed class GPDropDownMode {

    /**
     * A date picker starting at [selectedDate] (epoch millis; today when null). [onDateSelected]
     * gets the picked day at local midnight, in epoch millis. [type] is kept as the caller gives
     * it; the picker applies no range.
     */
    data class Date(
        val type: Int,
        val selectedDate: Long?,
        val onDateSelected: (Long) -> Unit,
    ) : GPDropDownMode()

    /**
     * A single-choice list of [items] with [selectedId] checked.
     */
    data class Dialog(
        val selectedId: String?,
        val items: List<DropDownItem>,
        val onItemSelected: (DropDownItem) -> Unit,
    ) : GPDropDownMode()
}
