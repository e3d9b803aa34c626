package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK

/**
 * Stand-in written for the consent SDK port's missing delegate of the TV purpose detail's third
 * link (TvPcDetailFragment; its siblings FirstLink... are in the tree): a click opens the SDK list.
 */
class ThirdLinkAccessibilityDelegate(
    private val fragment: TvPcDetailFragment,
) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == ACTION_CLICK) {
            fragment.showSdkList()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
