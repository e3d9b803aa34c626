/*
 * Holds one tab's index, icon resource, title and page fragment.
 */
package net.wellavik.wedshoots.kits.ui.presentation.fragments.customtabhost

import androidx.fragment.app.Fragment

data class CustomTabItem(
    val index: Int,
    val icon: Int,
    val title: Int,
    val fragment: Fragment
)
