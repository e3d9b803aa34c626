/*
 * Sets the viewModelFactory field of a UserProfileFragment: injectMembers fetches a
 * DaggerViewModelFactory from the provider passed to create or the constructor and hands it to the
 * static injectViewModelFactory, which can also be called directly with an instance.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.di.DaggerViewModelFactory;

public final class UserProfileFragment_MembersInjector implements MembersInjector<UserProfileFragment> {
    private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

    public UserProfileFragment_MembersInjector(Provider<DaggerViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<UserProfileFragment> create(Provider<DaggerViewModelFactory> provider) {
        return new UserProfileFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(UserProfileFragment userProfileFragment) {
        injectViewModelFactory(userProfileFragment, this.viewModelFactoryProvider.get());
    }

    /**
     * A plain field write; a null argument is stored as given.
     */
    public static void injectViewModelFactory(UserProfileFragment userProfileFragment, DaggerViewModelFactory daggerViewModelFactory) {
        userProfileFragment.viewModelFactory = daggerViewModelFactory;
    }
}
