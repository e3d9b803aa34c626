/*
 * Supplies Koin with a definition function that builds GetEmailUseCaseImpl around the
 * PreferencesRepository resolved from the requesting scope.
 */
package net.wellavik.wedshoots.kits.preferences

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.GetEmailUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetEmailUseCaseFactory : Function2<Scope, DefinitionParameters, GetEmailUseCaseImpl> {
    /**
     * The definition parameters go unused, and every call constructs a fresh instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetEmailUseCaseImpl =
        GetEmailUseCaseImpl(scope.get<PreferencesRepository>())
}
