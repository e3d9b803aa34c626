package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * Stand-in for dagger-android-support's interface on AndroidX Fragments (the served artifact is
 * built on android.support and Maven has no Jetifier).
 */
public interface HasSupportFragmentInjector {

    AndroidInjector<Fragment> supportFragmentInjector();
}
