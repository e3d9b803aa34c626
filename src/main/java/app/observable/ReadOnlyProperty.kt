/*
 * Delegate contract that Kotlin calls on each read of a delegated property.
 */
package app.observable

import kotlin.reflect.KProperty

interface ReadOnlyProperty<in T, out V> {

    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
