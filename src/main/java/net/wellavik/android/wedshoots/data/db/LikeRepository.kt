/*
 * Puts the like and comment DAOs of one AppDatabase behind a single class that the use cases call.
 * The array results from the DAOs are turned into lists here.
 */
package net.wellavik.android.wedshoots.data.db

import javax.inject.Inject

import net.wellavik.android.wedshoots.models.Comment
import net.wellavik.android.wedshoots.models.Like

class LikeRepository @Inject constructor(appDatabase: AppDatabase) {

    /**
     * Both DAOs are taken once, at construction, so every call goes to the database that was
     * injected then.
     */
    private val dao: LikeDAO = appDatabase.likeDao()
    private val commentDao: CommentsDAO = appDatabase.commentDao()

    fun insertLikes(likes: List<Like>) {
        dao.insertLikes(likes)
    }

    fun getLikesByPhoto(photoId: String): List<Like> = dao.getLikesByPhoto(photoId).toList()

    fun insertComments(comments: List<Comment>) {
        commentDao.insertComments(comments)
    }

    fun deleteComment(commentId: String) = commentDao.deleteComment(commentId)

    /**
     * The query has no ORDER BY, so comments come back in whatever order SQLite returns them.
     */
    fun getCommentsByPhoto(photoId: String): List<Comment> = commentDao.getCommentsByPhoto(photoId).toList()

}
