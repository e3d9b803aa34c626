/*
 * Wraps an enum constants array in a read-only EnumEntries list.
 */
package enums

public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
