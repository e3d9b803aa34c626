/*
 * Holds the mutable camera settings (media action, quality, duration and size limits, flash,
 * camera face and orientation data) and exposes them through the ConfigurationProvider getters.
 * Fields start at fixed defaults, with -1 marking several values as unset.
 * setupWithAnnaConfiguration overlays a Configuration, copying only source values other than -1
 * and normalizing media action and flash mode. Sensor position, degrees and default orientation
 * are left alone by that method and change only through their own setters.
 */
package net.wellavik.android.wedshoots.camera.configuration;

import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;

public class ConfigurationProviderImpl implements ConfigurationProvider {
    /**
     * -1 means unset; setupWithAnnaConfiguration skips source values of -1, so each of these stays
     * -1 until a setter receives another value.
     */
    protected long videoFileSize = -1;
    protected int videoDuration = -1;
    /**
     * Stored as the setter receives it; getMinimumVideoDuration divides by 1000 when reading, so
     * 2500 is reported as 2.
     */
    protected int minimumVideoDuration = -1;
    protected int mediaAction = CameraUtils.MEDIA_ACTION_PHOTO;
    protected int mediaQuality = 10; // Quality used for camera app
    protected int passedMediaQuality = 10; // quality param by configuration
    protected int flashMode = 3;
    protected int cameraFace = 7;
    /**
     * No initializer, so this reads 0 until setDeviceDefaultOrientation is called.
     */
    protected int deviceDefaultOrientation;
    protected int sensorPosition = -1;

    /**
     * Private, unlike the other fields, so subclasses reach it only through setDegrees and the
     * final getDegrees.
     */
    private int degrees = -1;

    @Override
    public int getMediaAction() {
        return mediaAction;
    }

    @Override
    public int getMediaQuality() {
        return mediaQuality;
    }

    @Override
    public int getVideoDuration() {
        return videoDuration;
    }

    @Override
    public long getVideoFileSize() {
        return videoFileSize;
    }

    @Override
    public int getMinimumVideoDuration() {
        // Integer division truncates toward zero: 2500 gives 2 and 999 gives 0, and the unset -1
        // also gives 0, so unset and any value below 1000 read the same.
        return minimumVideoDuration / 1000;
    }

    /**
     * Final, so subclasses cannot change how the sensor position is reported.
     */
    @Override
    public final int getSensorPosition() {
        return sensorPosition;
    }

    @Override
    public final int getDegrees() {
        return degrees;
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    @Override
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    @Override
    public void setPassedMediaQuality(int mediaQuality) {
        this.passedMediaQuality = mediaQuality;
    }

    @Override
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    @Override
    public void setMinimumVideoDuration(int minimumVideoDuration) {
        this.minimumVideoDuration = minimumVideoDuration;
    }

    @Override
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    @Override
    public void setMediaAction(int mediaAction) {
        this.mediaAction = mediaAction;
    }

    @Override
    public int getPassedMediaQuality() {
        return passedMediaQuality;
    }

    @Override
    public int getCameraFace() {
        return cameraFace;
    }

    public void setCameraFace(int cameraFace) {
        this.cameraFace = cameraFace;
    }

    /**
     * Apply configuration from AnnaConfiguration
     * @param configuration {@link Configuration}
     */
    @Override
    public void setupWithAnnaConfiguration(Configuration configuration) {
        // A null configuration leaves every field unchanged.
        if (configuration != null) {
            int mediaAction = configuration.getMediaAction();
            // Video and photo are kept as given. Any other value except -1 falls back to 104.
            if (mediaAction != -1) {
                switch (mediaAction) {
                    case CameraUtils.MEDIA_ACTION_VIDEO:
                    case CameraUtils.MEDIA_ACTION_PHOTO:
                        setMediaAction(mediaAction);
                        break;
                    default:
                        setMediaAction(104);
                        break;
                }
            }

            // Both qualities are set to 14 on every non-null call, whatever the configuration
            // holds, replacing the default 10.
            setMediaQuality(14);
            setPassedMediaQuality(14);

            // Each value from here on is copied only when it is not -1, so -1 in the source keeps
            // the current value; for example, a videoDuration of -1 leaves the default -1 or
            // whatever was set earlier.
            int videoDuration = configuration.getVideoDuration();
            if (videoDuration != -1) {
                setVideoDuration(videoDuration);
            }

            int cameraFace = configuration.getCameraFace();
            if (cameraFace != -1) {
                setCameraFace(cameraFace);
            }

            long videoFileSize = configuration.getVideoFileSize();
            if (videoFileSize != -1L) {
                setVideoFileSize(videoFileSize);
            }

            // Copied unchanged; the division by 1000 happens only when getMinimumVideoDuration
            // reads it.
            int minimumVideoDuration = configuration.getMinimumVideoDuration();
            if (minimumVideoDuration != -1) {
                setMinimumVideoDuration(minimumVideoDuration);
            }

            int flashMode = configuration.getFlashMode();
            if (flashMode != -1) {
                // Values 1, 2 and 3 are kept, and any other value, such as 0 or 5, becomes 3, the
                // same as the field default.
                switch (flashMode) {
                    case 1:
                        setFlashMode(1);
                        break;
                    case 2:
                        setFlashMode(2);
                        break;
                    case 3:
                        setFlashMode(3);
                        break;
                    default:
                        setFlashMode(3);
                        break;
                }
            }
        }
    }

    @Override
    public void setSensorPosition(int sensorPosition) {
        this.sensorPosition = sensorPosition;
    }

    @Override
    public int getDeviceDefaultOrientation() {
        return deviceDefaultOrientation;
    }

    @Override
    public void setDeviceDefaultOrientation(int deviceDefaultOrientation) {
        this.deviceDefaultOrientation = deviceDefaultOrientation;
    }

    @Override
    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

}
