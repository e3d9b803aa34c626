/*
 * Returns the ViewModelStore of a lazily resolved owner. The Lazy is resolved on the first call,
 * and viewModelStore is read again on every call.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(val lazyValue: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazyValue.value.viewModelStore
}
