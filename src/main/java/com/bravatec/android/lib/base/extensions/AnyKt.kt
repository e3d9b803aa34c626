/*
 * Small helpers for appending a value or list to a mutable list, running a block only when every
 * vararg is non-null, and adding items that no existing element matches.
 */
package com.bravatec.android.lib.base.extensions

fun <T : Any> T.addTo(list: MutableList<T>) {
    list.add(this)
}

inline fun <T1 : Any> multiLet(vararg params: T1?, safeParams: (List<T1>) -> Unit): Unit? {
    // Returns null without calling the block when any argument is null; a call with no arguments
    // passes an empty list.
    return if (params.all { it != null }) safeParams(params.filterNotNull()) else null
}

suspend inline fun <T1 : Any> suspendMultiLet(vararg params: T1?, safeParams: suspend (List<T1>) -> Unit): Unit? {
    return if (params.all { it != null }) safeParams(params.filterNotNull()) else null
}

inline fun <T> T?.isNull(block: () -> Unit) {
    if (this == null) block.invoke()
}

fun <T> MutableList<T>.addNonExistingItems(list: Collection<T>, predicate: (newItem: T, oldItem: T) -> Boolean) {
    // Each new item is checked against the list as it grows, so equal items within the input are
    // added only once.
    list.forEach { newItem ->
        val toAdd = this.none { existingElement ->
            return@none predicate(newItem, existingElement)
        }
        if (toAdd) add(newItem)
    }
}

fun <T> List<T>.addTo(list: MutableList<T>) {
    list.addAll(this)
}
