package camera

/** Video and album-file helpers of the camera (durations, album files): the video processor. */
typealias MediaFileUtils = app.camera.VideoProcessor
