package dagger.android.support;

import dagger.Module;

/**
 * Stand-in for dagger-android-support's module (the served artifact is built on
 * android.support). No annotation processor runs here (DaggerAppComponent is in the tree), so it
 * only has to exist for AppComponent's module list.
 */
@Module
public abstract class AndroidSupportInjectionModule {

    private AndroidSupportInjectionModule() {
    }
}
