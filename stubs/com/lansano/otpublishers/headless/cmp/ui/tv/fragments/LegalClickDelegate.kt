package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Stand-in written for the consent SDK port's missing delegate of the TV purpose detail's "no"
 * label (TvPcDetailFragment, yes/no mode): a click chooses no, as the row's key does.
 */
class LegalClickDelegate(private val fragment: TvPcDetailFragment) : AccessibilityDelegateCompat() {
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            fragment.toggleLegIntChoice()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
