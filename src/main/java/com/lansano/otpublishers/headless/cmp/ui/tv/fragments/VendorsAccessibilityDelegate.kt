/*
 * Turns an accessibility click on the host into a call to the fragment's showGroupDetails. Every
 * other action keeps its default View handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK

class VendorsAccessibilityDelegate(
    private val fragment: TvPcDetailFragment,
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        if (action == ACTION_CLICK) {
            fragment.showGroupDetails()
            return true
        }


        return super.performAccessibilityAction(host, action, args)
    }
}
