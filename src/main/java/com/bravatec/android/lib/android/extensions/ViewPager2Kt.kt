/*
 * Looks up the view holder for an adapter position through the pager's first RecyclerView child.
 */
package com.bravatec.android.lib.android.extensions

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

public fun ViewPager2.findViewHolder(position: Int): RecyclerView.ViewHolder? {
    // Null when there is no RecyclerView child, or when no holder is currently bound at that
    // position.
    return this.children
        .filterIsInstance<RecyclerView>()
        .firstOrNull()
        ?.findViewHolderForAdapterPosition(position)
}
