/*
 * Declares a suspending, invoke-style operation taking a media id and returning a Boolean.
 */
package app.comments.usecase

interface HideContentUseCase {
    suspend operator fun invoke(mediaId: String): Boolean
}
