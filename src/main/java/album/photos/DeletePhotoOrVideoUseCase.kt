/*
 * Suspending callable contract that deletes one album element by its id and returns a Boolean
 * result.
 */
package album.photos

interface DeletePhotoOrVideoUseCase {
    suspend operator fun invoke(elementId: String): Boolean
}
