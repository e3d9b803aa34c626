package comments

import app.album.comments.DeleteCommentByIdUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class DeleteCommentByIdUseCaseImpl(
    private val repository: AlbumRepository
) : DeleteCommentByIdUseCase {

    /**
     * The delete request runs on the IO dispatcher; its result passes through unchanged.
     */
    override suspend fun invoke(commentId: String): Boolean = withContext(Dispatchers.IO) {
        repository.deleteCommentById(commentId)
    }
}
