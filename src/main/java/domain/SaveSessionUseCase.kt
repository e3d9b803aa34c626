package domain

/** Storing a session row: the session insert use case. */
typealias SaveSessionUseCase = auth.usecases.InsertSessionUseCase
