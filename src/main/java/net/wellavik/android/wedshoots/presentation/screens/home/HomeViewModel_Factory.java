// Written for the build: the Dagger-generated factory DaggerAppComponent imports, in the style of
// the generated factories in the tree (ProfileHeaderViewModel_Factory).
package net.wellavik.android.wedshoots.presentation.screens.home;

import dagger.internal.Factory;

/**
 * Dagger factory for HomeViewModel. It has no dependencies, so one shared stateless factory is
 * enough.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private static final HomeViewModel_Factory INSTANCE = new HomeViewModel_Factory();

  @Override
  public HomeViewModel get() {
    return provideInstance();
  }

  public static HomeViewModel provideInstance() {
    return new HomeViewModel();
  }

  public static HomeViewModel_Factory create() {
    return INSTANCE;
  }

  public static HomeViewModel newHomeViewModel() {
    return new HomeViewModel();
  }
}
