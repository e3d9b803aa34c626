/*
 * Saves a batch of likes through LikeRepository, where rows clashing on a key are replaced.
 * Returns true through Either.right after the insert call has returned.
 */
package net.wellavik.android.wedshoots.data.db

import javax.inject.Inject

import net.wellavik.android.wedshoots.core.Either
import net.wellavik.android.wedshoots.core.Failure
import net.wellavik.android.wedshoots.core.UseCase
import net.wellavik.android.wedshoots.models.Like

class InsertLikeUseCase @Inject constructor(
    private val repository: LikeRepository
) : UseCase<Boolean, InsertLikeUseCase.Params>() {

    class Params(val likes: List<Like>)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        repository.insertLikes(params.likes)
        return Either.right(true)
    }
}
