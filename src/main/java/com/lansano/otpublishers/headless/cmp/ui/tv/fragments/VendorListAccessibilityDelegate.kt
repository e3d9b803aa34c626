/*
 * Connects the vendor list's allow-all button to accessibility actions. Focus actions notify the
 * fragment through handleButtonFocus, and a click calls handleConsentAction with purposeId 31 and
 * an analytics label.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK
import android.view.accessibility.AccessibilityNodeInfo.ACTION_FOCUS

class VendorListAccessibilityDelegate(
    private val fragment: VendorListFragment,
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        // Focus actions are not consumed here. Once handleButtonFocus returns, they fall through
        // to super, so normal focus handling still happens.
        if (action == ACTION_FOCUS || action == ACTION_ACCESSIBILITY_FOCUS) {
            fragment.handleButtonFocus()
        }

        if (action == ACTION_CLICK) {
            fragment.handleConsentAction(
                purposeId = 31,
                analyticsActionValue = "VendorList - Allow All"
            )

            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }

}
