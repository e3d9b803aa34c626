/*
 * On an accessibility click, sends action code 12 to the banner fragment's listener and reports
 * the click handled.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK

internal class TvBannerRejectAccessibilityDelegate(
    private val fragment: TvBannerFragment,
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        if (action == ACTION_CLICK) {
            // When listener is null nothing is sent, yet true is still returned, so the click
            // never reaches the default handling.
            fragment.listener?.onAction(12)
            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }

}
