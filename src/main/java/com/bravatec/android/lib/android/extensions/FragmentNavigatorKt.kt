/*
 * Builds a FragmentNavigator destination carrying the given id and fragment class name.
 */
package com.bravatec.android.lib.android.extensions

import androidx.navigation.fragment.FragmentNavigator

fun FragmentNavigator.createDestination(destinationId: Int, className: String): FragmentNavigator.Destination =
    createDestination().apply {
        id = destinationId
        setClassName(className)
    }
