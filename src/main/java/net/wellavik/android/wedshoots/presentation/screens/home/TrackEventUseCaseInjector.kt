/*
 * Serves as a provider function: each invoke asks the stored Koin scope for a TrackEventUseCase
 * using the stored qualifier and parameters.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves [TrackEventUseCase] from the given Koin scope.
 */
class TrackEventUseCaseInjector(
  private val scope: Scope,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : () -> TrackEventUseCase {
  /**
   * Resolution happens on each call, not once at construction.
   */
  override fun invoke(): TrackEventUseCase = this.scope.get(qualifier = qualifier,
      parameters = parameters)
}
