package net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp

import net.wellavik.wedshoots.kits.preferences.usecases.session.SessionUseCase

//UseCases generales de lectura y eliminado y key por default
interface WeddingDateTimestampUseCase: SessionUseCase {
    /**
     * Get and Save both inherit this key, so they always match.
     */
    override val key: String get() = "weddingDate"
}
