package com.qb.mango.ijkplayer.custom;

import java.util.Map;

/**
 * What a controller can ask of the player it drives.
 * Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while
 * playing, 6 buffering while paused, 7 completed. Modes: 10 normal, 11 full screen, 12 tiny window.
 */
public interface IXVideoPlayer {

    void setUp(String url, Map<String, String> headers);

    /**
     * Opens and plays the video; only from the idle state. Playback continues from the position
     * saved for the URL.
     */
    void start();

    /**
     * Like start(), from the given position.
     */
    void start(long position);

    /**
     * Resumes after a pause, or plays again after completion or an error.
     */
    void restart();

    void pause();

    void seekTo(long position);

    /**
     * Volume on the system's media volume scale: 0 mutes, the system volume plays at full.
     */
    void setVolume(int volume);

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();

    void enterFullScreen();

    void exitFullScreen();

    void exitTinyWindow();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    /**
     * Releases the media player only, keeping the controller and the mode.
     */
    void releasePlayer();

    /**
     * Leaves full screen, releases the media player and resets the controller.
     */
    void release();
}
