/*
 * Wraps one AndroidMediaPlayer around a TextureView. setVideoPath replaces the player and sets its
 * source. prepareAsync arms the play-when-ready flag, and the prepared callback starts playback if
 * that flag is still set. start and pause set the flag, so a pause that arrives during preparation
 * wins. Once started, a main-thread runnable reports position and duration to the listener every
 * 500 ms until stopPlayback. The surface is attached whenever both the player and the texture
 * exist, whichever comes first.
 */
package com.qb.mango.ijkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A plain video view: setVideoPath opens the media player, prepareAsync prepares it and plays as
 * soon as it is ready (unless paused meanwhile); listeners hear the progress every half second.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Milliseconds between progress reports, so two reports per second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private IMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    /**
     * The intent to play. It is set by prepareAsync and start and cleared by pause, errors and
     * stopPlayback. The prepared callback reads it to decide whether to start.
     */
    private boolean mPlayWhenPrepared;
    private boolean mLooping;
    private Surface mSurface;
    private OnVideoProgressUpdateListener mProgressListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself even when it reports nothing, so it keeps running while
            // paused and reports isPlaying as false.
            if (mProgressListener != null && mPrepared) {
                mProgressListener.onProgressUpdate(isPlaying(), mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        // Releases any earlier player and stops the tick before a new one is created, so only one
        // player exists at a time.
        stopPlayback();
        mMediaPlayer = new AndroidMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            // If pause ran during preparation, the flag is false and the video stays ready but
            // does not play.
            if (mPlayWhenPrepared) {
                start();
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Clears both flags so isPlaying and the progress report treat the player as unusable.
            // Returning true marks the error as handled.
            mPrepared = false;
            mPlayWhenPrepared = false;
            return true;
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(path), null);
            // Applies a looping choice that was made before this player existed.
            mMediaPlayer.setLooping(mLooping);
            // The texture may have become available before the path was set. If it has not,
            // onSurfaceTextureAvailable attaches the surface later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } catch (Exception e) {
            // A bad path or a failing source leaves the view with no player, as after
            // stopPlayback.
            stopPlayback();
        }
    }

    /**
     * The media player of the current path, null before setVideoPath and after stopPlayback.
     */
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        // Stored in any case, so the next player made by setVideoPath picks up the setting.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) {
            // Does nothing before setVideoPath. Otherwise it arms auto-play so the prepared
            // callback starts the video.
            mPlayWhenPrepared = true;
            mMediaPlayer.prepareAsync();
        }
    }

    public void setOnVideoProgressUpdateListener(OnVideoProgressUpdateListener listener) {
        mProgressListener = listener;
    }

    public void start() {
        // Before preparation this only records the wish; the prepared callback then calls start
        // again with mPrepared true.
        mPlayWhenPrepared = true;
        if (mPrepared) {
            mMediaPlayer.start();
            // Removes any pending tick before posting, so repeated start calls never run two ticks
            // at once.
            mHandler.removeCallbacks(mProgressTick);
            mHandler.post(mProgressTick);
        }
    }

    public void pause() {
        // Clears the wish first, so a pause during preparation stops the prepared callback from
        // starting the video.
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // mPrepared is checked first, so the player is never asked before it is ready or after it
        // is released.
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        // Stops the progress runnable first, because it reads the player that is about to be
        // released.
        mHandler.removeCallbacks(mProgressTick);
        mPrepared = false;
        mPlayWhenPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void mySeekto(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
        }
    }

    public int myGetcurrentpos() {
        // Returns 0 instead of querying a player that is not ready or already gone.
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept in a field so a player created later by setVideoPath can be given the same surface.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            // Detaches the player before the surface is released, so it does not draw to a dead
            // surface.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture. A new one arrives
        // through onSurfaceTextureAvailable.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public interface OnVideoProgressUpdateListener {
        void onProgressUpdate(boolean isPlaying, long currentPosition, long duration);
    }
}
