/*
 * Maps a filter index to a newly built GPUImage filter: 1 and 2 are plain grayscale and sepia, the
 * rest load tone curves from raw resources, and 5 and 7 also darken the edges with a vignette
 * inside a filter group.
 */
package photo.filter

import android.content.Context
import android.graphics.PointF
import app.resources.FilterResources
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter

internal fun Context.createFilter(index: Int): GPUImageFilter? {
    // Reads the Context's Resources once so every curve branch opens its raw file through the same
    // object.
    val resources = resources
    return when (index) {
        1 -> GPUImageGrayscaleFilter()
        2 -> GPUImageSepiaToneFilter()
        // Each call opens a new raw stream and parses it into the curve, so a missing resource id
        // fails here when the filter is created, not when it draws.
        3 -> GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.thirdFilterLookup)) }
        4 -> GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.fourthFilterLookup)) }
        // Groups a lookup filter with GPUImageVignetteFilter, and index 7 uses the same GPUImageVignetteFilter arguments, differing only
        // in its lookup.
        5 -> GPUImageFilterGroup(
            listOf(
                GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.fifthFilterLookup)) },
                GPUImageVignetteFilter(PointF(0.5f, 0.5f), floatArrayOf(0f, 0f, 0f), .3f, .75f)
            )
        )
        6 -> GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.sixthFilterLookup)) }
        7 -> GPUImageFilterGroup(
            listOf(
                GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.seventhFilterLookup)) },
                GPUImageVignetteFilter(PointF(0.5f, 0.5f), floatArrayOf(0f, 0f, 0f), .3f, .75f)
            )
        )
        8 -> GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.eighthFilterLookup)) }
        // 9 is the highest index handled; 0, negatives and anything above 9 fall through to null,
        // meaning no filter.
        9 -> GPUImageToneCurveFilter().also { it.setFromCurveFileInputStream(resources.openRawResource(FilterResources.ninthFilterLookup)) }
        else -> null
    }
}
