/*
 * Declares a suspending, invoke-style operation that takes no arguments and returns a Boolean.
 */
package app.album.sharing

interface SendAlbumByEmailUseCase {
    suspend operator fun invoke(): Boolean
}
