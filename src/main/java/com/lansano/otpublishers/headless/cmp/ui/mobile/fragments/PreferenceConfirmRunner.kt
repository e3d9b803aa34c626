/*
 * Runs confirm-all or reject-all on the fragment, depending on the source string; any other source
 * does nothing.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class PreferenceConfirmRunner(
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
