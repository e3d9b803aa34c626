/*
 * Room migration from schema version 1 to 2 that adds an album_interaction table with one row per
 * album code and page pair.
 */
package app.album.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Kotlin identifiers cannot start with a digit, so the leading underscore is needed, and the
 * suppression silences the naming rule.
 */
@Suppress("ktlint:standard:property-naming")
internal val _1_2: Migration =
    object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS keeps the step from failing when the table is already there.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `album_interaction` (`album_code` TEXT NOT NULL, `page` INTEGER NOT NULL, `interactions` TEXT NOT NULL, PRIMARY KEY(`album_code`, `page`))"
            )
        }
    }
