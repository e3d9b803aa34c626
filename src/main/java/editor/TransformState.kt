package editor

/**
 * Transform data
 *
 * @property deltaX Float
 * @property deltaY Float
 * @property deltaScale Float
 * @property deltaAngle Float
 * @property pivotX Float
 * @property pivotY Float
 * @property minimumScale Float
 * @property maximumScale Float
 * @constructor
 */
class TransformState(
        var deltaX: Float,
        var deltaY: Float,
        var deltaScale: Float,
        var deltaAngle: Float,
        var pivotX: Float,
        var pivotY: Float,
        var minimumScale: Float,
        var maximumScale: Float
)
