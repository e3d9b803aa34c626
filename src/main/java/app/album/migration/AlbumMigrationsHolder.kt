package app.album.migration

import androidx.room.migration.Migration

/** The database migrations, by name, as the database builder adds them. */
internal object AlbumMigrations {
    /** Version 1 to 2: adds the album_interaction cache table. */
    val albumInteractionMigration: Migration = _1_2
}
