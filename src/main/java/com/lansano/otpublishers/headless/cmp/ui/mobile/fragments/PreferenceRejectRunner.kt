/*
 * Has the same body as PreferenceConfirmRunner: the source picks confirm-all or reject-all, and
 * other sources are ignored.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class PreferenceRejectRunner(
    private val fragment: PreferenceCenterFragment,
    private val source: String
) : () -> Unit {
    override fun invoke() {
        when (source) {
            "Preference Center - Confirm" -> fragment.confirmAllPreferences()
            "Preference Center - Reject All" -> fragment.rejectAllPreferences()
        }
    }
}
