/*
 * Loads the stored comments for one photo through LikeRepository and wraps them in a new
 * ArrayList, returned through Either.right. A photo with no stored comments yields an empty list.
 */
package net.wellavik.android.wedshoots.data.db

import javax.inject.Inject

import net.wellavik.android.wedshoots.core.Either
import net.wellavik.android.wedshoots.core.Failure
import net.wellavik.android.wedshoots.core.UseCase
import net.wellavik.android.wedshoots.models.Comment

class CommentsUseCase @Inject constructor(
    private val repository: LikeRepository
) : UseCase<ArrayList<Comment>, CommentsUseCase.Params>() {

    class Params(val photoId: String)

    override suspend fun run(params: Params): Either<Failure, ArrayList<Comment>> =
        Either.right(ArrayList(repository.getCommentsByPhoto(params.photoId)))
}
