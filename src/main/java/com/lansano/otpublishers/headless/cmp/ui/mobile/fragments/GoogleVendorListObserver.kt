/*
 * Works like the general observer, but feeds the fragment's Google vendor adapter instead.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class GoogleVendorListObserver(
    private val fragment: VendorListFragment
) : (List<GeneralVendor>) -> Unit {
    override operator fun invoke(items: List<GeneralVendor>) {
        fragment.googleVendorAdapter.submitList(items)
    }
}
