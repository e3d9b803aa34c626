/*
 * Passes each observed list of items straight to the fragment's updateVendorList.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class ListUpdateObserver(private val fragment: ConsentPreferenceFragment) :
    (List<Any>) -> Unit {
    override fun invoke(events: List<Any>) {
        fragment.updateVendorList(events)
    }
}
