package com.bravatec.android.lib.android.extensions

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

/**
 * Pick a view model scoped to the activity like activityViewModels but with a key.
 * The key is passed to the factory through the creation extras.
 */
public inline fun <
    reified VM : ViewModel> Fragment.activityViewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
) = lazy(
    LazyThreadSafetyMode.NONE) {
    // The activity is looked up only on first access, so this throws if the fragment is not
    // attached by then.
    requireActivity()
}.run {
    // keyProducer runs each time these extras are built, so the factory sees the key current when
    // the view model is created.
    val keyExtras = { MutableCreationExtras().apply { set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, keyProducer()) } }
    // The store and the default factory come from the same owner, so the view model lives as long
    // as the activity.
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(value.viewModelStore, (factoryProducer ?: {
        (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: defaultViewModelProviderFactory
    })(), keyExtras()
            ?: (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    ).get(keyProducer(), VM::class.java) }
}

/**
 * Pick a view model scoped to the provided ownerProducer like viewModels but with a key.
 * The key is passed to the factory through the creation extras.
 */
public inline fun <
    reified VM : ViewModel> Fragment.viewModelsByKey(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
) = lazy(
    LazyThreadSafetyMode.NONE,
    ownerProducer
).run {
    // ownerProducer runs once, on first access; by default the fragment itself owns the store.
    val keyExtras = { MutableCreationExtras().apply { set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, keyProducer()) } }
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(value.viewModelStore, (factoryProducer ?: {
        (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: defaultViewModelProviderFactory
    })(), keyExtras()
            ?: (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    ).get(keyProducer(), VM::class.java) }
}

/**
 * Pick a view model scoped to the component like viewModels but with a key.
 * The key is passed to the factory through the creation extras.
 */
public inline fun <
    reified VM : ViewModel> ComponentActivity.viewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
) = run {
    val keyExtras = { MutableCreationExtras().apply { set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, keyProducer()) } }
    // The view model is created or fetched under the key on first access and kept afterwards.
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(viewModelStore,
        (factoryProducer ?: { defaultViewModelProviderFactory })(),
        keyExtras() ?: defaultViewModelCreationExtras
    ).get(keyProducer(), VM::class.java) }
}
