/*
 * Serialization proxy that keeps only the enum class, taken from the array's component type, and
 * rebuilds the entries list from its constants when read.
 */
package enums

import java.io.Serializable

@Suppress("UNCHECKED_CAST") // Safe since E is bound by Enum<E>
internal class EnumEntriesSerialized<E : Enum<E>>(entries: Array<E>) : Serializable {
    val enumClass: Class<E>

    init {
        val clazz: Class<*> = entries::class.java
        enumClass = clazz.componentType!! as Class<E>
    }

    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    private companion object
}
