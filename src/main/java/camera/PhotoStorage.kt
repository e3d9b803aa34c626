package camera

/** Where the photo editor saves the edited photo (the album file helpers of the video processor). */
typealias PhotoStorage = app.camera.VideoProcessor
