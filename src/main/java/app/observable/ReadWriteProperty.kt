/*
 * Adds setValue, which Kotlin calls on each assignment to a delegated var.
 */
package app.observable

import kotlin.reflect.KProperty

interface ReadWriteProperty<in T, V> : ReadOnlyProperty<T, V> {

    override operator fun getValue(thisRef: T, property: KProperty<*>): V

    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
