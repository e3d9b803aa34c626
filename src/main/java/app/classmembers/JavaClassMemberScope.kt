/*
 * Wraps a g_2 and answers name-based lookups over the lists returned by its B(), y() and m(),
 * keeping only entries that memberFilter accepts. The three lookup maps are built once, at
 * construction, while getMethodNames and getFieldNames filter the lists again on each call.
 */
package app.classmembers

import hw.f_2
import yv.g_2
import yv.n_2
import yv.p_2
import yv.q_2
import yv.r_2
import yv.w_2

internal open class JavaClassMemberScope(
    private val jClass: g_2,
    private val memberFilter: (q_2) -> Boolean
) : MemberScope {
    /**
     * Accepts an entry from B() only if memberFilter accepts it and p_2.c returns false. Both
     * methodsByName and getMethodNames use it, so they keep the same entries.
     */
    private val nonStaticMemberFilter: (r_2) -> Boolean =
        { m -> memberFilter(m) && !p_2.c(m) }

    /**
     * groupBy keeps every entry that shares a name, in list order, so same-named entries stay
     * together.
     */
    private val methodsByName: Map<f_2, List<r_2>> =
        jClass.B().asSequence().filter(nonStaticMemberFilter).groupBy { it.name }

    /**
     * associateBy keeps only the last entry for a repeated name, and propertiesByName does the
     * same.
     */
    private val fieldsByName: Map<f_2, n_2> =
        jClass.y().asSequence().filter(memberFilter).associateBy { it.name }

    private val propertiesByName: Map<f_2, w_2> =
        jClass.m().filter(memberFilter).associateBy { it.name }

    /**
     * A LinkedHashSet keeps the names in the order they are first seen.
     */
    override fun getMethodNames(): Set<f_2> =
        jClass.B().asSequence().filter(nonStaticMemberFilter).mapTo(LinkedHashSet()) { it.name }

    override fun findFieldByName(name: f_2) =
        fieldsByName[name]

    /**
     * An unknown name gives an empty list, never null.
     */
    override fun findMethodsByName(name: f_2): Collection<r_2> =
        methodsByName[name] ?: emptyList()

    override fun getPropertyNames() = propertiesByName.keys

    override fun getFieldNames(): Set<f_2> =
        jClass.y().asSequence().filter(memberFilter).mapTo(LinkedHashSet()) { it.name }

    override fun findPropertyByName(name: f_2) =
        propertiesByName[name]
}
