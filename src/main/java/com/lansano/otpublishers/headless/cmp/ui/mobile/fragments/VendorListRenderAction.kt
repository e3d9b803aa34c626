/*
 * Wraps BannerFragment.renderVendorListFragment as a no-argument function that calls it on the
 * stored receiver.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class VendorListRenderAction(private val receiver: BannerFragment) : () -> Unit {
    override fun invoke() = receiver.renderVendorListFragment()
}
