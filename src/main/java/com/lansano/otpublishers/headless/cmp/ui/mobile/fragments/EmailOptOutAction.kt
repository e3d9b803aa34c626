/*
 * Submits a DSAR request for one purpose id with the entered email, using the given context and
 * the fragment's sdk; unlike the other email actions, it leaves the global opt-out UI flag
 * untouched.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.Context

import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager
import com.lansano.otpublishers.headless.cmp.globaloptout.data.GlobalOptOutData

class EmailOptOutAction(
    private val context: Context,
    private val fragment: PreferenceCenterFragment,
    private val purposeId: String,
    private val optOutData: GlobalOptOutData
) : (String) -> Unit {
    override fun invoke(enteredEmail: String) {
        GlobalOptOutDSARManager(context, fragment.sdk).submitDsarRequest(
            enteredEmail, listOf(this.purposeId), optOutData
        )
    }
}
