/*
 * Returns the same stored BannerFragment on every call, so it can be passed where a () ->
 * BannerFragment is expected.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class FragmentProvider(val fragment: BannerFragment) : () -> BannerFragment {
    override fun invoke(): BannerFragment = fragment
}
