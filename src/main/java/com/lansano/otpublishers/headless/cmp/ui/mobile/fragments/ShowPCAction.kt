/*
 * Wraps BannerFragment.showPC as a no-argument function that calls it on the stored receiver each
 * time it is invoked.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class ShowPCAction(private val receiver: BannerFragment) : () -> Unit {
    override fun invoke() = receiver.showPC()
}
