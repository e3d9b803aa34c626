/*
 * Fills the two dispatching injector fields of WedshootsApplication from providers passed in at
 * construction. injectMembers asks each provider for a value at call time and hands it to the
 * matching static helper, which assigns the field directly. The static helpers can also be called
 * without an injector instance.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WedshootsApplication_MembersInjector implements MembersInjector<WedshootsApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

  public WedshootsApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
  }

  public static MembersInjector<WedshootsApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
    return new WedshootsApplication_MembersInjector(dispatchingActivityInjectorProvider, dispatchingFragmentInjectorProvider);}

  @Override
  public void injectMembers(WedshootsApplication instance) {
    // get() runs on every injectMembers call, so the provider decides whether the application gets
    // a shared injector or a fresh one.
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
  }

  public static void injectDispatchingActivityInjector(WedshootsApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    // Because the field is assigned directly, it must not be private in WedshootsApplication.
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectDispatchingFragmentInjector(WedshootsApplication instance,
      DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
    instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
  }
}
