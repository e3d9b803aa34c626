/*
 * Switches the fragment shown in a container by building one FragmentTransaction per navigation
 * call, which addFragmentInstance or push then commits and marks the target as primary navigation
 * fragment. navigateTo hides earlier fragments and reuses them by tag. navigateWithoutPersistingTo
 * detaches and reattaches them instead. setupForAccessibility exposes only the last fragment to
 * accessibility services.
 */
package com.bravatec.android.lib.android.extensions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Instantiates through fragmentFactory so a custom factory is honoured. push commits the
 * transaction and makes the new fragment the primary navigation fragment, so callers must not
 * commit the transaction again. args, when given, become the new fragment's arguments.
 */
fun FragmentManager.addFragmentInstance(
    transaction: FragmentTransaction,
    classLoader: ClassLoader,
    containerId: Int,
    className: String,
    tag: String,
    args: Bundle? = null
) {
    val instantiatedFragment = fragmentFactory.instantiate(classLoader, className)
    args?.let { instantiatedFragment.arguments = it }
    transaction.add(containerId, instantiatedFragment, tag)
    transaction.push(instantiatedFragment)
}

/**
 * Navigates to a new destination using the given FragmentManager
 */
fun FragmentManager.navigateTo(
    destination: FragmentNavigator.Destination,
    containerId: Int,
    classLoader: ClassLoader,
    removePreviousFragments: Boolean = false,
    hasToShowSavedFragmentState: Boolean = true,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // The tag comes from the first existing fragment of the destination's class, else the
    // destination id as text (id 42 gives tag "42"), so later calls find the same instance.
    val destinationFragmentInstance = fragments.find { it.javaClass.name == destination.className }
    val tag = destinationFragmentInstance?.tag ?: destination.id.toString()

    val transaction = beginTransaction()

    when {
        // Every current fragment is removed in the same transaction as the add, so the container
        // ends up holding only the new fragment.
        removePreviousFragments -> with(fragments) {
            forEach { transaction.remove(it) }
            addFragmentInstance(transaction, classLoader, containerId, destination.className, tag, args)
        }
        else -> {
            // The outgoing primary fragment is hidden, not removed, so its view and state remain
            // for a later show.
            primaryNavigationFragment?.let {
                transaction.hide(it)
                it.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
                it.manageChildrenLifecycle(true)
            }

            // A fragment without a tag is passed through replace, which re-adds it with its id as
            // the tag.
            fragments.find { it.tag.isNullOrEmpty() }?.also { transaction.replace(containerId, it, it.id.toString()) }

            val foundFragment = findFragmentByTag(tag)

            when {
                // An existing fragment with the tag is shown again and made primary; if
                // hasToShowSavedFragmentState is false, it is removed and a fresh instance takes
                // its tag.
                foundFragment != null && hasToShowSavedFragmentState -> {
                    transaction.show(foundFragment).push(foundFragment)
                    foundFragment.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
                    foundFragment.manageChildrenLifecycle(false)
                }
                foundFragment != null -> {
                    transaction.remove(foundFragment)
                    addFragmentInstance(transaction, classLoader, containerId, destination.className, tag, args)
                }
                else -> addFragmentInstance(transaction, classLoader, containerId, destination.className, tag, args)
            }
        }
    }
}

fun FragmentManager.navigateWithoutPersistingTo(
    destination: FragmentNavigator.Destination,
    containerId: Int,
    classLoader: ClassLoader,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    val destinationFragmentInstance = fragments.find { it.javaClass.name == destination.className }
    val tag = destinationFragmentInstance?.tag ?: destination.id.toString()

    val transaction = beginTransaction()
    // The outgoing fragment is detached rather than hidden, and an existing tagged fragment is
    // reattached, so its view is rebuilt.
    primaryNavigationFragment?.let { transaction.detach(it) }
    with(findFragmentByTag(tag)) {
        if (this != null) {
            transaction.attach(this).push(this)
        } else {
            addFragmentInstance(transaction, classLoader, containerId, destination.className, tag, args)
        }
    }
}

fun FragmentManager.setupForAccessibility() {
    // After each back stack change, only the last fragment in the list stays visible to
    // accessibility services. Other views hide their subtree, and fragments without a view are
    // skipped.
    addOnBackStackChangedListener {
        fragments.forEach {
            it.view?.setImportantForAccessibility(
                if (it == this.fragments.last())
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
                else
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )
        }
    }
}
