/*
 * Declares a suspending operator taking three nullable counts: likes, comments and newSource.
 */
package app.user.update

interface UpdateNotificationsProfileUseCase {
    suspend operator fun invoke(likes: Int?, comments :Int?, newSource: Int?)
}
