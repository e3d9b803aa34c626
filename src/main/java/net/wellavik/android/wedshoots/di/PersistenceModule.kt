/*
 * Provides the persistence layer as app-wide singletons: an AppDatabase built from the
 * Application, and a LikeRepository wrapping it. Both are cached in AppComponent's Singleton
 * scope, so every injection shares one instance of each.
 */
package net.wellavik.android.wedshoots.di

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.wellavik.android.wedshoots.data.db.AppDatabase
import net.wellavik.android.wedshoots.data.db.LikeRepository

@Module
class PersistenceModule {

    @Provides
    @Singleton
    fun provideDatabase(context: Application): AppDatabase{
        return AppDatabase.getAppDatabase(context)
    }

    @Provides
    @Singleton
    @JvmName("provideRepository\$LEGACY_Wedshoots_wedshootsRelease")
    internal fun provideRepository(database: AppDatabase): LikeRepository{
        return LikeRepository(database)
    }

}
