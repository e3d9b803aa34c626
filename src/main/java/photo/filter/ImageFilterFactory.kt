package photo.filter

import android.content.Context
import android.graphics.PointF
import app.resources.FilterResources
import au.b_2
import au.c_2
import au.d_2
import au.e_2
import au.f_2
import au.g_2

/**
 * Indices 1 to 9 yield a filter, and any other index, including 0, yields null.
 */
internal fun Context.createFilter(index: Int): b_2? {
    val resources = resources
    return when (index) {
        1 -> d_2()
        2 -> e_2()
        3 -> f_2().also { it.B(resources.openRawResource(FilterResources.thirdFilterLookup)) }
        4 -> f_2().also { it.B(resources.openRawResource(FilterResources.fourthFilterLookup)) }
        // Groups a lookup filter with g_2, and index 7 uses the same g_2 arguments, differing only
        // in its lookup.
        5 -> c_2(
            listOf(
                f_2().also { it.B(resources.openRawResource(FilterResources.fifthFilterLookup)) },
                g_2(PointF(0.5f, 0.5f), floatArrayOf(0f, 0f, 0f), .3f, .75f)
            )
        )
        6 -> f_2().also { it.B(resources.openRawResource(FilterResources.sixthFilterLookup)) }
        7 -> c_2(
            listOf(
                f_2().also { it.B(resources.openRawResource(FilterResources.seventhFilterLookup)) },
                g_2(PointF(0.5f, 0.5f), floatArrayOf(0f, 0f, 0f), .3f, .75f)
            )
        )
        8 -> f_2().also { it.B(resources.openRawResource(FilterResources.eighthFilterLookup)) }
        9 -> f_2().also { it.B(resources.openRawResource(FilterResources.ninthFilterLookup)) }
        else -> null
    }
}
