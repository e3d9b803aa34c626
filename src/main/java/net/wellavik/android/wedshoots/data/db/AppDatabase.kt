/*
 * Defines the Room database holding the Comment and Like tables and hands out one shared instance
 * of it. Callers reach the two DAOs through getAppDatabase, which builds the database on first
 * use. destroyInstance closes that instance, and the next getAppDatabase call then builds a new
 * one.
 */
package net.wellavik.android.wedshoots.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import net.wellavik.android.wedshoots.models.Comment
import net.wellavik.android.wedshoots.models.Like

@Database(entities = [Comment::class, Like::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun likeDao(): LikeDAO
    abstract fun commentDao(): CommentsDAO

    companion object {

        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getAppDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // The null check is repeated inside the lock so that two threads which both
                    // saw null build only one database. The application context is used so that no
                    // Activity stays referenced. A schema version change that has no migration
                    // drops and recreates the tables.
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "wedshoots-database2")
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE as AppDatabase
        }

        fun destroyInstance() {
            synchronized(AppDatabase::class) {
                INSTANCE?.close()
                INSTANCE = null
            }
        }
    }
}
