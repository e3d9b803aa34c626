/*
 * Room data-access interface for the Comment table: batch insert, delete by id, and lookup of all
 * comments for one photo id.
 */
package net.wellavik.android.wedshoots.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import net.wellavik.android.wedshoots.models.Comment

@Dao
interface CommentsDAO {

    /**
     * A row that clashes on a key is replaced, so inserting a comment again overwrites the stored
     * copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertComments(comments: List<Comment>)

    @Query("DELETE from Comment WHERE id =:commentId")
    fun deleteComment(commentId: String)

    @Query("SELECT * FROM Comment WHERE photoId = :photoId")
    fun getCommentsByPhoto(photoId: String): Array<Comment>
}
