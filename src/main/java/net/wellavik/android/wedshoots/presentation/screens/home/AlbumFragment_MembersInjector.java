/*
 * Supplies an AlbumFragment with its view-model factory: injectMembers takes a
 * DaggerViewModelFactory from the stored provider and hands it to the static
 * injectViewModelFactory, which writes the fragment's field directly.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.di.DaggerViewModelFactory;

public final class AlbumFragment_MembersInjector implements MembersInjector<AlbumFragment> {
    private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

    public AlbumFragment_MembersInjector(Provider<DaggerViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<AlbumFragment> create(Provider<DaggerViewModelFactory> provider) {
        return new AlbumFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(AlbumFragment albumFragment) {
        // The provider is queried on every call, so each injection gets whatever instance the
        // provider yields at that moment.
        injectViewModelFactory(albumFragment, this.viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(AlbumFragment albumFragment, DaggerViewModelFactory daggerViewModelFactory) {
        albumFragment.viewModelFactory = daggerViewModelFactory;
    }
}
