/*
 * Sets the DaggerViewModelFactory field on a BaseAndroidInjectActivity. injectMembers takes a
 * value from the Provider held since construction and passes it to the static
 * injectViewModelFactory, which writes the activity's field directly, so that field must stay
 * visible within this package.
 */
package net.wellavik.android.wedshoots.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.di.DaggerViewModelFactory;

public final class BaseAndroidInjectActivity_MembersInjector implements MembersInjector<BaseAndroidInjectActivity> {
  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  public BaseAndroidInjectActivity_MembersInjector(Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseAndroidInjectActivity> create(
      Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    return new BaseAndroidInjectActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseAndroidInjectActivity instance) {
    // Provider.get() runs on every injection, so each activity gets whatever instance the provider
    // returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(BaseAndroidInjectActivity instance,
      DaggerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
