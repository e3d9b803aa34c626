package app.album.comments

/** Deletes one of the user's comments; true when the server deleted it. */
interface DeleteCommentByIdUseCase {
    suspend operator fun invoke(commentId: String): Boolean
}
