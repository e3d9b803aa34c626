/*
 * Reports a ConsentFragment's consent checkbox to accessibility services as a checkable checkbox
 * and lets an accessibility click flip it. The checked state is read from consentCheckbox each
 * time the node is built, so it follows changes made by touch or by accessibility.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

class ConsentCheckboxAccessibilityDelegate(
    private val fragment: ConsentFragment,
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.addAction(ACTION_CLICK)
        info.isCheckable = true
        info.className = "android.widget.CheckBox"

        info.isChecked = fragment.consentCheckbox.isChecked
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        // With no context, such as a detached fragment, the let block is skipped and the action
        // gets default handling.
        fragment.context?.let { context ->
            if (AccessibilityHelper.isAccessibilityEnabled(context) && action == ACTION_CLICK) {
                // The flag is set before the flip, so it is already true when the checkbox's
                // change listeners run on the next line.
                fragment.consentToggled = true

                fragment.consentCheckbox.isChecked = !fragment.consentCheckbox.isChecked
                return true
            }
        }

        return super.performAccessibilityAction(host, action, args)
    }

}
