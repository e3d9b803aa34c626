/*
 * Forwards a search query to the view model's searchVendors and returns its result unchanged.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class VendorSearchHandler(private val fragment: ConsentPreferenceFragment) :
    (String) -> Any? {
    override fun invoke(query: String): Any? {
        return fragment.viewModel.value.searchVendors(query)
    }
}
