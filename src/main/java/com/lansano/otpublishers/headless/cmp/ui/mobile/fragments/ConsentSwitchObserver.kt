/*
 * Copies each observed Boolean onto the fragment's consent switch; binding must be non-null here,
 * or the !! throws.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class ConsentSwitchObserver(private val fragment: ConsentPreferenceFragment) :
    (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) {
        fragment.binding!!.content.consentSwitch.isChecked = checked
    }
}
