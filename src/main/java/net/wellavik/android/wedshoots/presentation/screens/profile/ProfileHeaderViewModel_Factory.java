/*
 * Supplies ProfileHeaderViewModel instances to Dagger. One shared factory object, returned by
 * create(), builds a new view model on each get(). The view model takes no constructor arguments,
 * so no providers are held.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile;

import dagger.internal.Factory;

public final class ProfileHeaderViewModel_Factory implements Factory<ProfileHeaderViewModel> {
  private static final ProfileHeaderViewModel_Factory INSTANCE = new ProfileHeaderViewModel_Factory();

  @Override
  public ProfileHeaderViewModel get() {
    return provideInstance();
  }

  public static ProfileHeaderViewModel provideInstance() {
    return new ProfileHeaderViewModel();
  }

  public static ProfileHeaderViewModel_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds the same kind of new instance as provideInstance().
   */
  public static ProfileHeaderViewModel newProfileHeaderViewModel() {
    return new ProfileHeaderViewModel();
  }
}
