/*
 * Read-only lookup contract over named members. A field or property that is not found yields null,
 * while a method lookup always yields a collection. EmptyMemberScope answers each call with an
 * empty set, an empty list or null.
 */
package app.classmembers

import hw.f_2
import yv.n_2
import yv.r_2
import yv.w_2

interface MemberScope {
    fun getMethodNames(): Set<f_2>
    fun findFieldByName(name: f_2): n_2?
    fun findMethodsByName(name: f_2): Collection<r_2>
    fun getPropertyNames(): Set<f_2>
    fun getFieldNames(): Set<f_2>
    fun findPropertyByName(name: f_2): w_2?

    object EmptyMemberScope : MemberScope {
        override fun getMethodNames() = emptySet<f_2>()

        override fun findFieldByName(name: f_2): n_2? = null

        override fun findMethodsByName(name: f_2) = emptyList<r_2>()

        override fun getPropertyNames() = emptySet<f_2>()

        override fun getFieldNames() = emptySet<f_2>()

        override fun findPropertyByName(name: f_2): w_2? = null
    }
}
