/*
 * Injects a UserProfileActivity after it has been constructed. The provider passed to create() is
 * kept, and each injectMembers call asks it for a DaggerViewModelFactory. That factory is passed
 * to the base activity's injector, so the activity needs no injection step of its own.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity_MembersInjector;
import net.wellavik.android.wedshoots.di.DaggerViewModelFactory;

public final class UserProfileActivity_MembersInjector implements MembersInjector<UserProfileActivity> {
  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  public UserProfileActivity_MembersInjector(Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UserProfileActivity> create(
      Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    return new UserProfileActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UserProfileActivity instance) {
    // The provider is queried on every call, so whether activities share one factory depends on
    // how that provider is bound.
    BaseAndroidInjectActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
