/*
 * On an accessibility click, opens the fragment's legIntClaim URL through openUrl, together with
 * the consent model's text.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK

class LegIntClaimAccessibilityDelegate(
    private val fragment: ConsentFragment,
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        if (action == ACTION_CLICK) {
            // url is null only when pcData or its urls object is missing. It is still passed to
            // openUrl in that case.
            val url = fragment.pcData?.optJSONObject("urls")
                ?.optString("legIntClaim")
            fragment.openUrl(url, fragment.consentModel?.text)
            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }
}
