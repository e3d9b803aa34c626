/*
 * create builds the factory. get() delegates to the static provideInstance, which calls
 * appProvider.get() and hands the result to proxyProvideAppContext, so callers that already hold
 * an Application can skip the Provider. Nothing is cached, so every get() runs the module method
 * again.
 */
package net.wellavik.android.wedshoots.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Context by passing appProvider's Application through AppModule.provideAppContext.
 */
public final class AppModule_ProvideAppContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideAppContextFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideInstance(module, appProvider);
  }

  public static Context provideInstance(AppModule module, Provider<Application> appProvider) {
    return proxyProvideAppContext(module, appProvider.get());
  }

  public static AppModule_ProvideAppContextFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideAppContextFactory(module, appProvider);
  }

  /**
   * A null from provideAppContext fails at once with a NullPointerException carrying the message
   * below, rather than reaching consumers.
   */
  public static Context proxyProvideAppContext(AppModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideAppContext(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
