/*
 * Supplies LikeRepository instances to the dependency graph. Each get() pulls an AppDatabase from
 * its provider and passes it to the module's provideRepository method, and this class caches
 * nothing, so any single-instance behaviour must come from how the factory is wrapped. The static
 * create and provideInstance methods let callers build the factory or a repository without holding
 * an instance.
 */
package net.wellavik.android.wedshoots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.data.db.AppDatabase;
import net.wellavik.android.wedshoots.data.db.LikeRepository;

public final class PersistenceModule_ProvideRepository$LEGACY_Wedshoots_wedshootsReleaseFactory implements Factory<LikeRepository> {
  private final PersistenceModule module;

  private final Provider<AppDatabase> databaseProvider;

  public PersistenceModule_ProvideRepository$LEGACY_Wedshoots_wedshootsReleaseFactory(
      PersistenceModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LikeRepository get() {
    return provideInstance(module, databaseProvider);
  }

  public static LikeRepository provideInstance(PersistenceModule module,
      Provider<AppDatabase> databaseProvider) {
    return proxyProvideRepository$LEGACY_Wedshoots_wedshootsRelease(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideRepository$LEGACY_Wedshoots_wedshootsReleaseFactory create(
      PersistenceModule module, Provider<AppDatabase> databaseProvider) {
    return new PersistenceModule_ProvideRepository$LEGACY_Wedshoots_wedshootsReleaseFactory(module, databaseProvider);
  }

  public static LikeRepository proxyProvideRepository$LEGACY_Wedshoots_wedshootsRelease(
      PersistenceModule instance, AppDatabase database) {
    // A null from the module method becomes a NullPointerException carrying this message, so a
    // null repository never reaches callers.
    return Preconditions.checkNotNull(instance.provideRepository$LEGACY_Wedshoots_wedshootsRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
