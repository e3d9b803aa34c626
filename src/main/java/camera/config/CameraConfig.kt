package camera.config

import androidx.camera.core.DynamicRange
import androidx.camera.core.SessionConfig
import camera.feature.ConfigType
import camera.feature.DynamicRangeConfig
import camera.feature.FpsRangeConfig
import camera.feature.ImageFormatConfig
import camera.feature.StabilizationConfig
import androidx.camera.core.impl.CameraInfoInternal

/**
 * Class with the app camera configuration.
 */
internal abstract class CameraConfig {

    /**
     * Computed once, on first access, from getConfigType(); this holds the Lazy wrapper, so
     * callers read configHash.value.
     */
    val configHash = lazy { getConfigType().toIndex() }

    abstract fun getConfigType(): ConfigType

    /**
     * Checks if it is possible to run the UseCases using the given [SessionConfig] with the given
     * camera device ([CameraInfoInternal]).
     *
     * @param cameraInfoInternal > [CameraInfoInternal]. It contains information of the camera.
     * @param sessionConfig      > The [SessionConfig] that contains the information of
     *                           the session configuration and hence the UseCases to deploy.
     * @return Boolean           > If the session is supported.
     */
    open fun isSessionSupported(cameraInfoInternal: CameraInfoInternal, sessionConfig: SessionConfig) = true

    /**
     * The when is exhaustive, so a new ConfigType will not compile until it gets an index here.
     * Each type maps to a distinct value from 0 to 3.
     */
    fun ConfigType.toIndex() = when (this) {
        ConfigType.DYNAMIC_RANGE -> 0
        ConfigType.FPS_RANGE -> 1
        ConfigType.VIDEO_STABILIZATION -> 2
        ConfigType.IMAGE_FORMAT -> 3
    }

    companion object {

        @JvmField
        val hlg10Config: CameraConfig = DynamicRangeConfig(DynamicRange.HLG_10_BIT)

        @JvmField
        val fps60Config: CameraConfig = FpsRangeConfig(60, 60)

        @JvmField
        val previewConfig: CameraConfig = StabilizationConfig(StabilizationConfig.Mode.PREVIEW)

        @JvmField
        val defaultConfig: CameraConfig = ImageFormatConfig(1)
    }
}
