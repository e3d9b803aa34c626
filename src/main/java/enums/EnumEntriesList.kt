/*
 * Presents an enum's constant array as a read-only, serializable list. Lookups use a constant's
 * ordinal as its index, checked by identity, instead of scanning; Java serialization writes a
 * proxy holding only the enum class.
 */
package enums

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Check by ordinal and just do reference equality
        return entries.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * indexOf checks only the ordinal's slot, so first and last index always coincide.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)

    private fun readObject(input: ObjectInputStream) {
        // Rejects a stream that carries this class directly instead of the proxy.
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }
}
