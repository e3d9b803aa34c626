/*
 * Declares a suspending call that stores an album code in the session and returns nothing.
 */
package auth.usecases

interface SaveAlbumCodeInSessionUseCase {
    suspend operator fun invoke(albumCode: String)
}
