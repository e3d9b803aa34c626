/*
 * Gives Koin a definition function that builds SaveUserIdUseCaseImpl on top of the
 * PreferencesRepository resolved from the scope.
 */
package net.wellavik.wedshoots.kits.preferences

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.SaveUserIdUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveUserIdUseCaseFactory : Function2<Scope, DefinitionParameters, SaveUserIdUseCaseImpl> {
    /**
     * Definition parameters are ignored, so each call yields a new instance wired to whatever
     * repository the scope returns.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveUserIdUseCaseImpl =
        SaveUserIdUseCaseImpl(scope.get<PreferencesRepository>())
}
