/*
 * Loads the stored likes for one photo through LikeRepository and copies them into an ArrayList,
 * returned through Either.right. A photo with no likes gives an empty list.
 */
package net.wellavik.android.wedshoots.data.db

import javax.inject.Inject

import net.wellavik.android.wedshoots.core.Either
import net.wellavik.android.wedshoots.core.Failure
import net.wellavik.android.wedshoots.core.UseCase
import net.wellavik.android.wedshoots.models.Like

class LikeUseCase @Inject constructor(
    private val repository: LikeRepository
) : UseCase<ArrayList<Like>, LikeUseCase.Params>() {

    class Params(val photoId: String)

    override suspend fun run(params: Params): Either<Failure, ArrayList<Like>> =
        Either.right(ArrayList(repository.getLikesByPhoto(params.photoId)))
}
