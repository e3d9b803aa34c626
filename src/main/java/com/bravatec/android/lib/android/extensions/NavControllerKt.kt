package com.bravatec.android.lib.android.extensions

import androidx.annotation.NavigationRes
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator

/**
 * Prepares the graph in a NavController with
 * - A custom [FragmentNavigator]
 * - An optional startDestinationId
 */
fun NavController.prepareNavigationGraph(
    @NavigationRes navGraphId: Int,
    navigator: FragmentNavigator,
    startDestination: Int? = null
) {
    // The navigator is registered before the graph is inflated so that the graph's fragment
    // destinations resolve to it.
    navigatorProvider.addNavigator(navigator)
    this.graph = navInflater.inflate(navGraphId).apply {
        // The start destination is overridden before the graph is assigned, because assigning the
        // graph navigates to the start destination.
        startDestination?.let { setStartDestination(it) }
    }
}
