/*
 * Room data-access interface for the Like table: batch insert with replace on conflict, and a read
 * of all likes for one photo id.
 */
package net.wellavik.android.wedshoots.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import net.wellavik.android.wedshoots.models.Like

@Dao
interface LikeDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLikes(likes: List<Like>)

    @Query("SELECT * FROM Like WHERE photoId = :photoId")
    fun getLikesByPhoto(photoId: String): Array<Like>
}
