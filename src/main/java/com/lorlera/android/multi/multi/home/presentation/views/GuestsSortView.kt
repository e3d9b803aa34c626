// Written for the guests fragment layout (fragment_guest_list.xml): the sort bar above the guest
// list; GuestsFragment reads its `sort` button (shows the sort options on tap).
package com.lorlera.android.multi.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import net.wellavik.android.wedshoots.R

class GuestsSortView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val sort: View
        get() = findViewById(R.id.sort)
}
