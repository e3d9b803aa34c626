/*
 * Singleton n1_2 labelled "package": a() returns 0 for itself, 1 when m1_2.a.b accepts the
 * argument, otherwise -1.
 */
package app.model.visibility

import iv.m1_2
import iv.n1_2

object PackageVisibility : n1_2("package", false) {
    override fun b(): String = "public/*package*/"

    override fun a(visibility: n1_2): Int? =
        when {
            this === visibility -> 0
            m1_2.a.b(visibility) -> 1
            else -> -1
        }

    override fun d(): n1_2 = m1_2.g_2.c
}
