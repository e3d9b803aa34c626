/*
 * Written for this build in place of the camera library interface of the same name (not in the
 * tree). The members ConfigurationProviderImpl implements.
 */
package net.wellavik.android.wedshoots.camera.configuration;

/**
 * The camera settings in use: what to capture (mediaAction 100 video, 101 photo), quality, video
 * limits, flash mode (1 on, 2 off, 3 auto), camera face and the device orientation values.
 */
public interface ConfigurationProvider {

    int getMediaAction();

    int getMediaQuality();

    int getVideoDuration();

    long getVideoFileSize();

    int getMinimumVideoDuration();

    int getSensorPosition();

    int getDegrees();

    int getFlashMode();

    void setMediaQuality(int mediaQuality);

    void setPassedMediaQuality(int mediaQuality);

    void setVideoDuration(int videoDuration);

    void setVideoFileSize(long videoFileSize);

    void setMinimumVideoDuration(int minimumVideoDuration);

    void setFlashMode(int flashMode);

    void setMediaAction(int mediaAction);

    int getPassedMediaQuality();

    int getCameraFace();

    void setupWithAnnaConfiguration(Configuration configuration);

    void setSensorPosition(int sensorPosition);

    int getDeviceDefaultOrientation();

    void setDeviceDefaultOrientation(int deviceDefaultOrientation);

    void setDegrees(int degrees);
}
