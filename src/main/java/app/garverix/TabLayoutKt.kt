package app.garverix

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import androidx.core.view.children

/**
 * Applies enable to every item children returns when the first child is a ViewGroup.
 */
fun TabLayout.setTabsEnabled(enable: Boolean) {
    (getChildAt(0) as? ViewGroup)?.run {
        children.forEach {
            it.isEnabled = enable
        }
    }
}
