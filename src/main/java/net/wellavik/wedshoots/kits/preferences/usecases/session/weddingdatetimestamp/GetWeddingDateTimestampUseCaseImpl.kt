/*
 * Reads the wedding date timestamp by delegating to the get inherited through
 * WeddingDateTimestampUseCase, which also fixes the key to "weddingDate".
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetWeddingDateTimestampUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : WeddingDateTimestampUseCase, GetWeddingDateTimestampUseCase {
    override fun invoke() = get(Long::class)
}
