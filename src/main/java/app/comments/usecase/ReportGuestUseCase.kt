/*
 * Declares a suspending, invoke-style operation taking a guest id and returning a Boolean.
 */
package app.comments.usecase

interface ReportGuestUseCase {
    suspend operator fun invoke(guestId: String): Boolean
}
