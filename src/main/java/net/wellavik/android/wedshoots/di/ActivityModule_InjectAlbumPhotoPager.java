/*
 * Lets AlbumPhotosPagerActivity be injected through Dagger's Android support. The builder of the
 * subcomponent declared here is bound into a map keyed by the activity's class. A dispatching
 * injector later looks up that key and builds one subcomponent per activity, carrying
 * ViewModelModule's bindings.
 */
package net.wellavik.android.wedshoots.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity;

@Module(
        subcomponents = ActivityModule_InjectAlbumPhotoPager.AlbumPhotosPagerActivitySubcomponent.class
)
@SuppressWarnings("unused")
public abstract class ActivityModule_InjectAlbumPhotoPager {

    private ActivityModule_InjectAlbumPhotoPager() {
    }

    @Binds
    @IntoMap
    @ClassKey(AlbumPhotosPagerActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            AlbumPhotosPagerActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ViewModelModule.class)
    public interface AlbumPhotosPagerActivitySubcomponent extends AndroidInjector<AlbumPhotosPagerActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AlbumPhotosPagerActivity> {
        }
    }

}
