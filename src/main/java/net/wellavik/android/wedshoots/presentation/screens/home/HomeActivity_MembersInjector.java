/*
 * Supplies a HomeActivity with its view-model factory by delegating to the base activity's
 * injector, so the field being set lives in the shared base class rather than in HomeActivity
 * itself.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity_MembersInjector;
import net.wellavik.android.wedshoots.di.DaggerViewModelFactory;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

    public HomeActivity_MembersInjector(Provider<DaggerViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<HomeActivity> create(Provider<DaggerViewModelFactory> provider) {
        return new HomeActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(HomeActivity homeActivity) {
        // A value is fetched from the provider on each injection.
        BaseAndroidInjectActivity_MembersInjector.injectViewModelFactory(homeActivity, this.viewModelFactoryProvider.get());
    }
}
