/*
 * On each vendor-data emission, builds a new ConsentVendorAdapter from the data, the fragment's
 * uiProperty and the view model's colors. Its toggle and search callbacks are wired back to this
 * same fragment.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import com.lansano.otpublishers.headless.cmp.ui.datamodels.VendorData
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.ConsentVendorAdapter

class VendorDetailsObserver(private val fragment: ConsentPreferenceFragment) :
    (VendorData) -> Unit {
    override operator fun invoke(vendorData: VendorData) {
        fragment.run {
            viewModel.value.let { viewModel ->
                vendorAdapter = ConsentVendorAdapter(
                    vendorData,
                    uiProperty,
                    viewModel.vendorTitleColor,
                    viewModel.vendorAccentColor,
                    viewModel.vendorTextColor,
                    ConsentToggleHandler(this),
                    VendorSearchHandler(this)
                )
                binding!!.content.vendorRecycler.adapter = vendorAdapter
                // Setting the item animator to null turns off RecyclerView change animations when
                // the list is refreshed.
                binding!!.content.vendorRecycler.itemAnimator = null
                // The adapter is installed before details and state are applied, and binding must
                // be non-null for both of these lines.
                bindVendorDetails(vendorData)
                applyVendorState(vendorData)
            }
        }
    }
}
