/*
 * Written for this build in place of the camera library class of the same name (not in the tree).
 * Only the members the legacy camera calls.
 */
package net.wellavik.android.wedshoots.camera.configuration;

import java.io.Serializable;

/**
 * Camera settings handed to the camera fragment (CameraFragment.newInstance). A value of -1 means
 * unset: ConfigurationProviderImpl.setupWithAnnaConfiguration keeps its own default for it.
 * Serializable, so it can travel in the fragment's arguments.
 */
public class Configuration implements Serializable {

    private int mediaAction = -1;

    private int mediaQuality = -1;

    private int videoDuration = -1;

    private long videoFileSize = -1;

    private int minimumVideoDuration = -1;

    private int flashMode = -1;

    private int cameraFace = -1;

    private Configuration() {
    }

    public int getMediaAction() {
        return mediaAction;
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public int getMinimumVideoDuration() {
        return minimumVideoDuration;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public int getCameraFace() {
        return cameraFace;
    }

    /**
     * Builds a Configuration; every value not set stays -1.
     */
    public static class Builder {

        private final Configuration configuration = new Configuration();

        /**
         * @param cameraFace 7 for the back camera, 6 for the front one
         */
        public Builder setCamera(int cameraFace) {
            configuration.cameraFace = cameraFace;
            return this;
        }

        /**
         * @param mediaQuality 14 is the highest quality
         */
        public Builder setMediaQuality(int mediaQuality) {
            configuration.mediaQuality = mediaQuality;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
