/*
 * Supplies UserProfileViewModel instances to Dagger through one shared factory object. It creates
 * a new argument-free view model each time get() or provideInstance() is called.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile;

import dagger.internal.Factory;

public final class UserProfileViewModel_Factory implements Factory<UserProfileViewModel> {
  private static final UserProfileViewModel_Factory INSTANCE = new UserProfileViewModel_Factory();

  @Override
  public UserProfileViewModel get() {
    return provideInstance();
  }

  public static UserProfileViewModel provideInstance() {
    return new UserProfileViewModel();
  }

  public static UserProfileViewModel_Factory create() {
    return INSTANCE;
  }

  public static UserProfileViewModel newUserProfileViewModel() {
    return new UserProfileViewModel();
  }
}
