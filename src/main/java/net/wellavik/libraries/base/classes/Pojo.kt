/*
 * Generic wrapper holding a single result value, with data-class equality and copy.
 */
package net.wellavik.libraries.base.classes

data class Pojo<T>(val result: T)
