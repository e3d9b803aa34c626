/*
 * Saves a batch of comments through LikeRepository, where conflicting rows are replaced. Returns
 * true through Either.right once the insert call has returned. An empty list writes nothing.
 */
package net.wellavik.android.wedshoots.data.db

import javax.inject.Inject

import net.wellavik.android.wedshoots.core.Either
import net.wellavik.android.wedshoots.core.Failure
import net.wellavik.android.wedshoots.core.UseCase
import net.wellavik.android.wedshoots.models.Comment

class InsertCommentsUseCase @Inject constructor(
    private val repository: LikeRepository
) : UseCase<Boolean, InsertCommentsUseCase.Params>() {

    class Params(val comments: List<Comment>)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        repository.insertComments(params.comments)
        return Either.right(true)
    }
}
