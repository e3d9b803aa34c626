/*
 * Room database exposing one data-access accessor per area: albums, sessions, hidden items and
 * queue.
 */
package com.lorlera.android.lib_persistance.database

import album.dao.AlbumLocalDataSource
import app.album.hidden.HiddenItemDao
import app.album.queue.QueueDao
import androidx.room.RoomDatabase

abstract class WedshootsDatabase : RoomDatabase() {
    abstract fun albumLocalDataSource() : AlbumLocalDataSource
    /**
     * Fully qualified because two different SessionDao types from separate packages are returned
     * here.
     */
    abstract fun sessionDao(): app.dao.session.SessionDao
    abstract fun albumSessionDao(): app.dao.album.SessionDao
    abstract fun hiddenItemDao(): HiddenItemDao
    abstract fun queueDao(): QueueDao
}
