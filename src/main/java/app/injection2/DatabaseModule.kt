package app.injection2

import android.content.Context
import app.album.migration.AlbumMigrations
import com.lorlera.android.lib_persistance.database.WedshootsDatabase
import org.koin.dsl.module
import q6.p_2

val databaseModule = module {

  // Built once per Koin container and shared by every DAO binding below.
  single {
    p_2.a(
      get<Context>(),
      WedshootsDatabase::class.java,
      "wedshootsDatabase.db"
    )
      .b(AlbumMigrations.albumInteractionMigration)
      .d()
  }

  // Each DAO comes from that one shared database instance, so all DAOs use the same database.
  single { get<WedshootsDatabase>().albumDao() }

  single { get<WedshootsDatabase>().hiddenItemDao() }

  single { get<WedshootsDatabase>().queueDao() }

  single { get<WedshootsDatabase>().sessionDao() }

  single { get<WedshootsDatabase>().mediaDao() }
}
