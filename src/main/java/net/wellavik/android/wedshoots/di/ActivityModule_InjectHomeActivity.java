/*
 * Wires HomeActivity into Dagger's Android injection by binding its subcomponent builder into the
 * class-keyed map of injector factories. The subcomponent is listed on the @Module and installs
 * ViewModelModule, so each HomeActivity gets its own small graph.
 */
package net.wellavik.android.wedshoots.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;

/**
 * This module allows us to inject our view model in our HomeActivity.
 */
@Module(
        subcomponents = ActivityModule_InjectHomeActivity.HomeActivitySubcomponent.class
)
@SuppressWarnings("unused")
public abstract class ActivityModule_InjectHomeActivity {


    private ActivityModule_InjectHomeActivity() {
    }

    /**
     * Typed as AndroidInjector.Factory<?> so that entries for every activity and fragment share
     * one map value type.
     */
    @Binds
    @IntoMap
    @ClassKey(HomeActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            HomeActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ViewModelModule.class)
    public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomeActivity> {
        }
    }

}
