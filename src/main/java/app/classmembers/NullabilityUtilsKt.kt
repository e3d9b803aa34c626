/*
 * Treats a u0_2 as top level exactly when its f() returns null.
 */
package app.classmembers

import iv.u0_2

fun u0_2.isTopLevel(): Boolean {
    return this.f() == null
}
