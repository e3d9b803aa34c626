/*
 * Registers UserProfileActivity for Dagger's Android injection. The @IntoMap binding files its
 * subcomponent builder under UserProfileActivity.class, and that subcomponent installs
 * ViewModelModule for the activity's view models.
 */
package net.wellavik.android.wedshoots.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;

@Module(
        subcomponents = ActivityModule_InjectUserProfileActivity.UserProfileActivitySubcomponent.class
)
@SuppressWarnings("unused")
public abstract class ActivityModule_InjectUserProfileActivity {

    /**
     * Private, so the module cannot be instantiated; all of its bindings are abstract.
     */
    private ActivityModule_InjectUserProfileActivity() {
    }

    /**
     * Binds the builder itself as the factory, because AndroidInjector.Builder serves as an
     * AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(UserProfileActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UserProfileActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ViewModelModule.class)
    public interface UserProfileActivitySubcomponent extends AndroidInjector<UserProfileActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UserProfileActivity> {
        }
    }

}
