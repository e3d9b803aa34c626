/*
 * Supplies CreationExtras for a lazily resolved ViewModelStoreOwner, for use when view models are
 * created through a ViewModelProvider.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(val lazyValue: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading lazyValue.value resolves the owner on the first call. An owner without a default
        // factory yields CreationExtras.Empty.
        val owner = lazyValue.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
