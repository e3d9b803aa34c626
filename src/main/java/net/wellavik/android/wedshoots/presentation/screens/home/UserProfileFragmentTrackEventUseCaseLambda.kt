/*
 * Wraps a Koin lookup of TrackEventUseCase as a no-argument function. Each invoke asks the stored
 * scope, with the stored qualifier and parameter supplier, so resolution happens at call time
 * rather than at construction.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import kotlin.jvm.functions.Function0
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class UserProfileFragmentTrackEventUseCaseLambda(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : Function0<TrackEventUseCase> {
    override fun invoke(): TrackEventUseCase = scope.get(TrackEventUseCase::class, qualifier, parameters)
}
