package com.qb.mango.ijkplayer.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * The views laid over a XVideoPlayer: it hears the player's state and mode changes and drives the
 * player through IXVideoPlayer.
 */
public abstract class AbstractXVideoPlayerController extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 1000;

    protected IXVideoPlayer mXVideoPlayer;

    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AbstractXVideoPlayerController(Context context) {
        super(context);
    }

    public void setXVideoPlayer(IXVideoPlayer xVideoPlayer) {
        mXVideoPlayer = xVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(@DrawableRes int resId);

    public abstract ImageView imageView();

    public abstract void setLength(long length);

    /**
     * @param playState -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
     *                  5 buffering while playing, 6 buffering while paused, 7 completed
     */
    protected abstract void onPlayStateChanged(int playState);

    /**
     * @param playMode 10 normal, 11 full screen, 12 tiny window
     */
    protected abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look before playing, as when the player is released.
     */
    protected abstract void reset();

    /**
     * Calls updateProgress() now and every second until cancelled.
     */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressHandler.post(mProgressTick);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressHandler.removeCallbacks(mProgressTick);
    }

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();
}
