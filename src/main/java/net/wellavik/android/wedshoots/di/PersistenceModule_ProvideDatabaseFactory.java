/*
 * Produces the AppDatabase from PersistenceModule.provideDatabase, given the Application from
 * contextProvider. The steps chain get, then provideInstance, then proxyProvideDatabase, and each
 * static step needs one less indirection. No instance is kept here; DaggerAppComponent wraps this
 * factory in DoubleCheck so the database is built once per component.
 */
package net.wellavik.android.wedshoots.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.data.db.AppDatabase;

public final class PersistenceModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final PersistenceModule module;

  /**
   * Supplies an Application, which provideDatabase takes as its context argument.
   */
  private final Provider<Application> contextProvider;

  public PersistenceModule_ProvideDatabaseFactory(
      PersistenceModule module, Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module, contextProvider);
  }

  public static AppDatabase provideInstance(
      PersistenceModule module, Provider<Application> contextProvider) {
    return proxyProvideDatabase(module, contextProvider.get());
  }

  public static PersistenceModule_ProvideDatabaseFactory create(
      PersistenceModule module, Provider<Application> contextProvider) {
    return new PersistenceModule_ProvideDatabaseFactory(module, contextProvider);
  }

  /**
   * A null database fails at once with a NullPointerException carrying this message, instead of
   * being handed to the repository.
   */
  public static AppDatabase proxyProvideDatabase(PersistenceModule instance, Application context) {
    return Preconditions.checkNotNull(
        instance.provideDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
