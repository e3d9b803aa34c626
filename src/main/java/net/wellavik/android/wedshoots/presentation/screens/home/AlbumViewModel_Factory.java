/*
 * Creates AlbumViewModel instances for Dagger: create returns one shared factory, and get,
 * provideInstance and newAlbumViewModel each build a new no-argument view model, so no instance is
 * reused.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import dagger.internal.Factory;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
    private static final AlbumViewModel_Factory INSTANCE = new AlbumViewModel_Factory();

    @Override
    public AlbumViewModel get() {
        return provideInstance();
    }

    public static AlbumViewModel provideInstance() {
        return new AlbumViewModel();
    }

    public static AlbumViewModel_Factory create() {
        return INSTANCE;
    }

    public static AlbumViewModel newAlbumViewModel() {
        return new AlbumViewModel();
    }
}
