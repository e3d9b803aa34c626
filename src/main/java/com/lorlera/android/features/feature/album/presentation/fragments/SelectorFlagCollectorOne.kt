package com.lorlera.android.features.feature.album.presentation.fragments

// Функция: передаёт выбранный в селекторе флаг в функцию обработки

private class SelectorFlagCollectorOne(private val function: suspend (Boolean) -> Unit) : suspend (Boolean) -> Unit {

    /**
     * Passes the flag through unchanged and suspends while the function runs.
     */
    override suspend fun invoke(p1: Boolean) = function(p1)

}
