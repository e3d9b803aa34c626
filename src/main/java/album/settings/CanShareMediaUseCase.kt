/*
 * Suspending check whether media may be shared, returning a nullable flag.
 */
package album.settings

interface CanShareMediaUseCase {
    suspend operator fun invoke(): Boolean?
}
