// Written for the guests fragment layout (fragment_guest_list.xml): the state shown when the album
// has no guests; GuestsFragment reads its `inviteButton` (opens album sharing).
package com.lorlera.android.multi.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import net.wellavik.android.wedshoots.R

class GuestsEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val inviteButton: View
        get() = findViewById(R.id.inviteButton)
}
