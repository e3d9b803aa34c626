/*
 * Registers UserProfileFragment for Dagger's Android injection. The builder of the subcomponent
 * declared here is bound into the class-keyed map of injector factories, and the subcomponent
 * installs ViewModelModule.
 */
package net.wellavik.android.wedshoots.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment;

@Module(
  subcomponents = FragmentModule_InjectUserProfileFragment.UserProfileFragmentSubcomponent.class
)
@SuppressWarnings("unused")
public abstract class FragmentModule_InjectUserProfileFragment {

  private FragmentModule_InjectUserProfileFragment() {
  }

  /**
   * The key is UserProfileFragment.class, the same type the subcomponent injects, so a lookup for
   * that class finds this builder.
   */
  @Binds
  @IntoMap
  @ClassKey(UserProfileFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      UserProfileFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = ViewModelModule.class)
  public interface UserProfileFragmentSubcomponent extends AndroidInjector<UserProfileFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserProfileFragment> {
    }
  }

}
