/*
 * Opens the vendor detail on the fragment for the given ID, always passing "general" as the second
 * argument.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class VendorIdHandler(val fragment: VendorListFragment) : (String) -> Unit {
    override fun invoke(vendorId: String) {
        fragment.openVendorDetail(vendorId, "general")
    }
}
