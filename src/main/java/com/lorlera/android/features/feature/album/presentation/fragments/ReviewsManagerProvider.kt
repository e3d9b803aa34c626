/*
 * Supplies ReviewsManager from Koin as a zero-argument function, resolved with the stored
 * qualifier and parameters.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.review.ReviewsManager

// Функция: получает ReviewsManager из Koin

internal class ReviewsManagerProvider(

    private val callbacks: ComponentCallbacks,

    private val qualifier: Qualifier?,

    private val parameters: ParametersDefinition?

) : () -> ReviewsManager {

    /**
     * Each invoke repeats the lookup; the getKoinScope opt-in is required, and Koin throws if
     * nothing matches.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ReviewsManager = callbacks.getKoinScope().get(ReviewsManager::class, qualifier, parameters)

}
