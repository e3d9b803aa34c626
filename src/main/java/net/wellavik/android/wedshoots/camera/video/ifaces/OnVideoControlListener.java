/*
 * Video playback control: play from a long time, pause, and player setup.
 */
package net.wellavik.android.wedshoots.camera.video.ifaces;

/* Interface for playing video */
public interface OnVideoControlListener {

    void playVideo(long time);

    void pauseVideo();

    void initVideoPlayer();

}
