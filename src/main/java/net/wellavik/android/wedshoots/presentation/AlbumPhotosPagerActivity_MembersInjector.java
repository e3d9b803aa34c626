/*
 * Fills an AlbumPhotosPagerActivity's injected fields from two providers. The view-model factory
 * is set through the base activity's injector, and the InsertLikeUseCase is set through
 * injectInsertUseCase. create and the constructor only store the providers, and nothing is fetched
 * until injectMembers runs.
 */
package net.wellavik.android.wedshoots.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity_MembersInjector;
import net.wellavik.android.wedshoots.data.db.InsertLikeUseCase;
import net.wellavik.android.wedshoots.di.DaggerViewModelFactory;

public final class AlbumPhotosPagerActivity_MembersInjector implements MembersInjector<AlbumPhotosPagerActivity> {
  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  private final Provider<net.wellavik.android.wedshoots.data.db.InsertLikeUseCase> insertUseCaseProvider;

  public AlbumPhotosPagerActivity_MembersInjector(
      Provider<DaggerViewModelFactory> viewModelFactoryProvider,
      Provider<net.wellavik.android.wedshoots.data.db.InsertLikeUseCase> insertUseCaseProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.insertUseCaseProvider = insertUseCaseProvider;
  }

  public static MembersInjector<AlbumPhotosPagerActivity> create(
      Provider<DaggerViewModelFactory> viewModelFactoryProvider,
      Provider<net.wellavik.android.wedshoots.data.db.InsertLikeUseCase> insertUseCaseProvider) {
    return new AlbumPhotosPagerActivity_MembersInjector(viewModelFactoryProvider, insertUseCaseProvider);
  }

  @Override
  public void injectMembers(AlbumPhotosPagerActivity instance) {
    // Each call asks the providers again, so the provider decides whether the activity gets a
    // shared or a new instance. The base-class field is set before the subclass field.
    BaseAndroidInjectActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectInsertUseCase(instance, insertUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so insertUseCase must be reachable from this package rather than
   * private.
   */
  public static void injectInsertUseCase(AlbumPhotosPagerActivity instance,
      InsertLikeUseCase insertUseCase) {
    instance.insertUseCase = insertUseCase;
  }
}
