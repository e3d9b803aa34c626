package com.bravatec.android.lib.design_system.views.gpdropdown.model

/**
 * One choice of a drop-down: its id and the shown name.
 */
data class DropDownItem(
    val id: String,
    val name: String,
)
