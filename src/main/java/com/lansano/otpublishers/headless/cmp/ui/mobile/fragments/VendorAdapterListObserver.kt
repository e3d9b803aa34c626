/*
 * Submits each observed list to the fragment's vendor adapter and skips the list while that
 * adapter is null.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class VendorAdapterListObserver(private val fragment: ConsentPreferenceFragment) :
    (List<Any>) -> Unit {
    override fun invoke(data: List<Any>) {
        fragment.vendorAdapter?.submitList(data)
    }
}
