/*
 * Declares a suspending, invoke-style operation taking a comment id and returning a Boolean.
 */
package app.comments.usecase

interface UnhideCommentUseCase {
    suspend operator fun invoke(commentId: String): Boolean
}
