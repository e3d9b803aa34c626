/*
 * Hands Koin a definition function that constructs SaveLastAppVersionUseCaseImpl from the
 * PreferencesRepository resolved in the requesting scope.
 */
package net.wellavik.wedshoots.kits.preferences

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.SaveLastAppVersionUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveLastAppVersionUseCaseFactory : Function2<Scope, DefinitionParameters, SaveLastAppVersionUseCaseImpl> {
    /**
     * The parameters are unused; each call makes a new instance, and resolution throws if the
     * repository is not bound.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveLastAppVersionUseCaseImpl =
        SaveLastAppVersionUseCaseImpl(scope.get<PreferencesRepository>())
}
