/*
 * Koin module holding a single Room database, built from the injected Context with migration _1_2
 * added. It exposes the database's data source and DAOs as singletons.
 */
package app.injection2

import android.content.Context
import app.album.migration._1_2
import com.lorlera.android.lib_persistance.database.WedshootsDatabase
import org.koin.dsl.module
import androidx.room.Room

val databaseModule = module {

  single {
    Room.databaseBuilder(
      get<Context>(),
      WedshootsDatabase::class.java,
      "wedshootsDatabase.db"
    )
      .addMigrations(_1_2)
      .build()
  }

  // Each accessor resolves that database single, so all of them share one database instance.
  single { get<WedshootsDatabase>().albumLocalDataSource() }

  single { get<WedshootsDatabase>().hiddenItemDao() }

  single { get<WedshootsDatabase>().queueDao() }

  single { get<WedshootsDatabase>().sessionDao() }

  single { get<WedshootsDatabase>().albumSessionDao() }
}
