/*
 * Exposes the bound Application as the graph's Context for any consumer.
 */
package net.wellavik.android.wedshoots.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class AppModule {

    @Provides
    fun provideAppContext(app: Application): Context = app

}
