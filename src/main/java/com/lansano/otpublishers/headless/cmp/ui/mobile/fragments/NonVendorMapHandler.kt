/*
 * Passes a vendor map to the fragment's updateVendorMap only while the view model is not in vendor
 * mode. VendorMapHandler covers the opposite case, so each source reaches the fragment only in its
 * own mode.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import com.lansano.otpublishers.headless.cmp.ui.mobile.viewmodel.VendorListViewModel

internal class NonVendorMapHandler(
    private val viewModel: VendorListViewModel,
    private val fragment: VendorListFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val map = p1 as Map<String, Boolean>?
        if (!viewModel.isVendorMode()) {
            fragment.updateVendorMap(map!!)
        }
    }
}
