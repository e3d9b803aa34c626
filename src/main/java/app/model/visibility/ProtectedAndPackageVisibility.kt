/*
 * Singleton n1_2 labelled "protected_and_package", constructed with true, whose a() matches the
 * package variant except for one extra case.
 */
package app.model.visibility

import iv.m1_2
import iv.n1_2

object ProtectedAndPackageVisibility : n1_2("protected_and_package", true) {
    override fun b(): String = "protected/*protected and package*/"

    override fun a(visibility: n1_2): Int? =
        when {
            this == visibility -> 0
            // Checked before m1_2.a.b, so m1_2.b_2.c yields null whatever that check would say.
            visibility === m1_2.b_2.c -> null
            m1_2.a.b(visibility) -> 1
            else -> -1
        }

    override fun d(): n1_2 = m1_2.g_2.c
}
