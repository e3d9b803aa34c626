/*
 * Pushes each observed vendor list into the fragment's general vendor adapter through submitList.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class GeneralVendorListObserver(
    private val fragment: VendorListFragment
) : (List<GeneralVendor>) -> Unit {
    override operator fun invoke(items: List<GeneralVendor>) {
        fragment.generalVendorAdapter.submitList(items)
    }
}
