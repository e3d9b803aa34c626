/*
 * Runs after the user enters an email. It submits a DSAR request for the given vendors through
 * GlobalOptOutDSARManager, then turns off the global opt-out UI flag. The source string then picks
 * the follow-up. The Confirm and Reject All sources each send their own OTEvent when an event
 * target exists, record the action and close the screen. Any other source gets only the request
 * and the flag change.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import com.lansano.otpublishers.headless.Internal.Event.OTEvent
import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager
import com.lansano.otpublishers.headless.cmp.globaloptout.data.GlobalOptOutData
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper

class ConsentConfirmAction(
    private val fragment: PreferenceCenterFragment,
    private val optOutData: GlobalOptOutData,
    private val source: String,
    private val vendors: ArrayList<String>
) : (String) -> Unit {
    override fun invoke(enteredEmail: String) {
        GlobalOptOutDSARManager(fragment.requireContext(), fragment.sdk).submitDsarRequest(
            enteredEmail, vendors, optOutData, true, source
        )
        // The flag is cleared for every source, since this line runs before the when.
        GlobalOptOutDSARManager.setShouldShowGlobalOptOutUI(fragment.requireContext(), false)
        when (source) {
            "Preference Center - Confirm" -> {
                if (fragment.eventTarget != null) {
                    TextViewHelper.sendEvent(OTEvent(10), fragment.eventView)
                }
                fragment.trackAction("Preference Center - Confirm")
                fragment.closeScreen(1, false)
            }

            "Preference Center - Reject All" -> {
                if (fragment.eventTarget != null) {
                    TextViewHelper.sendEvent(OTEvent(9), fragment.eventView)
                }
                fragment.trackAction("Preference Center - Reject All")
                fragment.closeScreen(1, false)
            }
        }
    }
}
