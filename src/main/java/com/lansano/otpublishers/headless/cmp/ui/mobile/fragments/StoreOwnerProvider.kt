/*
 * Gets the fragment from a FragmentProvider on each call. The cast succeeds only if that
 * BannerFragment implements ViewModelStoreOwner.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProvider(val provider: FragmentProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider.invoke() as ViewModelStoreOwner
}
