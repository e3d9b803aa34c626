/*
 * Handles one vendor toggle: it records the new consent in the SDK, adds the id to the view
 * model's selected set, and links that set to the vendor's group when one resolves.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class ConsentToggleHandler(private val fragment: ConsentPreferenceFragment) :
    (String, Boolean) -> Unit {
    override fun invoke(id: String, checked: Boolean) {
        fragment.viewModel.value.let { viewModel ->
            viewModel.sdk?.updateSDKConsentStatus(id, checked)
            viewModel.selectedVendorIds.add(id)
            viewModel.vendorIdResolver.resolveGroupId(id)?.let {
                viewModel.vendorIdsByGroup[it] = viewModel.selectedVendorIds
            }
            viewModel.refreshVendorList()
            // Checking reapplies select-all; unchecking clears the parent switch state.
            if (checked) viewModel.applySelectAll() else viewModel.parentConsentState.value =
                false
        }
    }
}
