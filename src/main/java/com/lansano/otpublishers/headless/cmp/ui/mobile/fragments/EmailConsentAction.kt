/*
 * After an email is entered, submits a DSAR request for the single stored email value and then
 * disables the global opt-out UI, both through GlobalOptOutDSARManager.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager
import com.lansano.otpublishers.headless.cmp.globaloptout.data.GlobalOptOutData

class EmailConsentAction(
    private val fragment: GlobalOptOutFragment,
    private val email: String,
    private val optOutData: GlobalOptOutData
) : (String) -> Unit {
    override fun invoke(enteredEmail: String) {
        // Nothing happens at all if the fragment has no context.
        fragment.fragmentContext?.let { ctx ->
            GlobalOptOutDSARManager(ctx, fragment.sdk).submitDsarRequest(
                enteredEmail, listOf(this.email), optOutData
            )
            GlobalOptOutDSARManager.setShouldShowGlobalOptOutUI(ctx, false)
        }
    }
}
