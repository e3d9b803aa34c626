/*
 * Forwards an accessibility click on the host to the fragment's handleButtonClick and reports it
 * handled. No accessibility-enabled check is made, and other actions keep their default behaviour.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK

class SdkListAccessibilityDelegate(
    private val fragment: SdkListFragment,
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        if (action == ACTION_CLICK) {
            fragment.handleButtonClick()
            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }
}
