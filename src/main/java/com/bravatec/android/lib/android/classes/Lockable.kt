package com.bravatec.android.lib.android.classes

import android.view.MenuItem
import android.view.View

/**
 * Something a screen disables while a request runs (see LockableComponents).
 */
sealed class LockableItem

/**
 * A view, and for a view group its children; [ignoredChildren] stay enabled.
 */
class LockableView(
    val view: View,
    val ignoredChildren: List<LockableItem>? = null,
) : LockableItem()

/**
 * The items of a menu.
 */
class LockableMenu(val menuChildren: Sequence<MenuItem>) : LockableItem()
