/*
 * List helpers that return copies: replace-or-append, and slash-joining.
 */
package com.bravatec.android.lib.base.extensions

fun <E> List<E>.addOrUpdate(element: E): List<E> =
    toMutableList().apply {
        // Matching uses equals; only the first equal element is replaced.
        val index = indexOf(element)
        if (index > -1) {
            this[index] = element
        } else {
            add(element)
        }
    }


fun List<String>?.joinedStringBySlash(): String? = this?.joinToString("/")
