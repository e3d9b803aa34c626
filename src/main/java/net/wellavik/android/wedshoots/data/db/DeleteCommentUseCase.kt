/*
 * Deletes one stored comment by id through LikeRepository and returns true through Either.right.
 * An id that matches no row deletes nothing and still returns true.
 */
package net.wellavik.android.wedshoots.data.db

import javax.inject.Inject

import net.wellavik.android.wedshoots.core.Either
import net.wellavik.android.wedshoots.core.Failure
import net.wellavik.android.wedshoots.core.UseCase

class DeleteCommentUseCase @Inject constructor(
    private val repository: LikeRepository
) : UseCase<Boolean, DeleteCommentUseCase.Params>() {

    class Params(val commentId: String)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        repository.deleteComment(params.commentId)
        return Either.right(true)
    }
}
