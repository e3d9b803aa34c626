/*
 * Marks the host as a checkable checkbox for accessibility services and adds no actions of its
 * own.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class GroupAccessibilityDelegate(
    private val fragment: TvPcDetailFragment,
) : androidx.core.view.AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.isCheckable = true
        // The checked state mirrors the fragment's consentCheckBox, which must be non-null
        // whenever the node is built, or the !! throws.
        info.setChecked(fragment.consentCheckBox!!.isChecked)
        info.setClassName("android.widget.CheckBox")
    }
}
