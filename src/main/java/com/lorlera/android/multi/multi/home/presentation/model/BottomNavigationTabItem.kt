/*
 * Holds one bottom-navigation tab's ids, class name and saved-state flag; @Keep protects it from
 * code shrinking.
 */
package com.lorlera.android.multi.multi.home.presentation.model

import androidx.annotation.Keep

@Keep
class BottomNavigationTabItem(
    val fragmentId: Int = 0,
    val icon: Int = 0,
    val className: String = "",
    val showSavedState: Boolean = true
)
