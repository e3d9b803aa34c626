package app.garverix

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import r2.r0_2

/**
 * Applies enable to every item r0_2.b returns when the first child is a ViewGroup.
 */
fun TabLayout.setTabsEnabled(enable: Boolean) {
    (getChildAt(0) as? ViewGroup)?.run {
        r0_2.b(this)?.forEach {
            it.isEnabled = enable
        }
    }
}
