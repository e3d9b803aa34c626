/*
 * Reports the host view to accessibility services as a checkable checkbox and sends an
 * accessibility click to the fragment's toggleLegIntChoice. Both methods read fragment.context
 * with !!, so the fragment must be attached whenever the delegate runs.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

class ConsentAccessibilityDelegate(
    private val fragment: TvPcDetailFragment,
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.addAction(ACTION_CLICK)
        info.isCheckable = true
        info.className = "android.widget.CheckBox"

        // The checked flag is copied from legIntCheckBox only when AccessibilityHelper reports
        // accessibility enabled; otherwise it is left as super set it.
        if (AccessibilityHelper.isAccessibilityEnabled(fragment.context!!)) {
            info.isChecked = fragment.legIntCheckBox!!.isChecked
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        if (AccessibilityHelper.isAccessibilityEnabled(fragment.context!!) && action == ACTION_CLICK) {
            fragment.toggleLegIntChoice()
            return true
        }

        // Any other action, or a click while accessibility is off, falls through to the default
        // View handling.
        return super.performAccessibilityAction(host, action, args)
    }
}
