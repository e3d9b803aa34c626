/*
 * Gives Koin a definition function that creates GetLastAppVersionUseCaseImpl backed by the
 * PreferencesRepository found in the requesting scope.
 */
package net.wellavik.wedshoots.kits.preferences

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.GetLastAppVersionUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLastAppVersionUseCaseFactory : Function2<Scope, DefinitionParameters, GetLastAppVersionUseCaseImpl> {
    /**
     * Definition parameters are ignored, and each call builds a new instance; scope.get fails if
     * no PreferencesRepository is bound.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetLastAppVersionUseCaseImpl =
        GetLastAppVersionUseCaseImpl(scope.get<PreferencesRepository>())
}
