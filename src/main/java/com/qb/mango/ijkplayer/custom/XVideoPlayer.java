/*
 * Plays one URL through an AndroidMediaPlayer and tracks a play state and a display mode. Every
 * change goes through setState or setMode, which also notifies the controller. The picture and the
 * controller live in mContainer. Full screen moves that container into the activity's content view
 * and exitFullScreen moves it back. The first SurfaceTexture is kept across those moves and
 * re-attached, so the same Surface keeps feeding the player. start only works from idle. restart
 * resumes a pause or reopens the player after completion or an error. releasePlayer returns the
 * view to idle.
 */
package com.qb.mango.ijkplayer.custom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video player view: a picture and the controller laid over it, in a container that moves to
 * the activity's content view for full screen.
 */
public class XVideoPlayer extends FrameLayout implements IXVideoPlayer, TextureView.SurfaceTextureListener {

    /**
     * The only player type defined. It is stored by setPlayerType, which affects nothing shown
     * here.
     */
    public static final int TYPE_IJK = 111;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;

    private static final int MODE_NORMAL = 10;
    private static final int MODE_FULL_SCREEN = 11;
    private static final int MODE_TINY_WINDOW = 12;

    private int mPlayerType = TYPE_IJK;
    /**
     * Starts at idle, so the first start() opens the player. releasePlayer sets idle again.
     */
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;

    private final FrameLayout mContainer;
    private final TextureView mTextureView;
    /**
     * The first texture the TextureView handed over. It stays non-null afterwards, which makes
     * later texture callbacks re-attach it instead of creating a new Surface.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private AbstractXVideoPlayerController mController;
    private IMediaPlayer mMediaPlayer;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mBufferPercentage;
    /**
     * A one-time start position from start(long). The prepared callback clears it, so a later
     * restart falls back to the saved position.
     */
    private long mSkipToPosition;
    /**
     * -1 means no volume was requested, and applyVolume then leaves the player at its default
     * gain.
     */
    private int mVolume = -1;

    public XVideoPlayer(Context context) {
        this(context, null);
    }

    public XVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xff000000);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The decoder to use; 111 is ijkplayer's. Here every type plays through AndroidMediaPlayer.
     */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * Replaces any earlier controller in the container, resets it to its pre-play look and hands
     * it this player before adding it on top of the picture.
     */
    public void setController(AbstractXVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setXVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void start() {
        // Calls in any other state do nothing. For example, a start while paused is ignored;
        // restart handles that case.
        if (mCurrentState == STATE_IDLE) {
            openMediaPlayer();
        }
    }

    @Override
    public void start(long position) {
        mSkipToPosition = position;
        start();
    }

    @Override
    public void restart() {
        // A paused player resumes at once. One that was buffering while paused goes back to
        // buffering while playing, and buffering-end then turns it into playing.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            // Completion or an error needs a fresh player, and openMediaPlayer releases the old
            // one first.
            openMediaPlayer();
        }
    }

    @Override
    public void pause() {
        // Mirrors restart. Buffering while playing becomes buffering while paused, and other
        // states are left alone.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long position) {
        // Ignored while idle, preparing, in error or with no player.
        if (isPrepared()) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setVolume(int volume) {
        mVolume = volume;
        applyVolume();
    }

    private void applyVolume() {
        // Without a player or a requested volume there is nothing to apply. openMediaPlayer calls
        // this again, so a volume set early still takes effect.
        if (mMediaPlayer == null || mVolume < 0) {
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int systemVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The requested volume is scaled against the system media volume and capped at 1. With
        // system volume 10, a request of 5 gives 0.5 and 15 gives 1. With system volume 0 the gain
        // is 0.
        float gain = systemVolume <= 0 ? 0f : Math.min(1f, (float) mVolume / systemVolume);
        mMediaPlayer.setVolume(gain, gain);
    }

    private void openMediaPlayer() {
        // Any earlier player is released first, so only one player exists and buffering starts
        // counting from 0.
        releaseMediaPlayer();
        mBufferPercentage = 0;
        mMediaPlayer = new AndroidMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            // An explicit start position beats the saved one. Seeking happens only inside the
            // video: with a 60000 ms duration, 30000 seeks, while 0 or 70000 plays from the start.
            long at = mSkipToPosition > 0 ? mSkipToPosition : XVideoUtil.getSavedPlayPosition(getContext(), mUrl);
            mSkipToPosition = 0;
            if (at > 0 && at < mp.getDuration()) {
                mp.seekTo(at);
            }
            mp.start();
            setState(STATE_PLAYING);
        });
        // Only the state changes here; a later restart reopens the player.
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering that begins while paused stays paused. Any other state, including
                // playing and preparing, becomes buffering while playing.
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    setState(STATE_BUFFERING_PAUSED);
                } else {
                    setState(STATE_BUFFERING_PLAYING);
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // On buffering end, the state returns to whichever of playing or paused it came
                // from. Other states are left as they are.
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    setState(STATE_PLAYING);
                } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    setState(STATE_PAUSED);
                }
            }
            return true;
        });
        // Only stored; the controller reads it through getBufferPercentage.
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface when
            // it arrives.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            applyVolume();
            mMediaPlayer.prepareAsync();
            // Set after prepareAsync, and if setDataSource or prepareAsync throws, the catch sets
            // error instead.
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private boolean isPrepared() {
        // Prepared (2) and every state above it count as ready, so playing, paused, buffering and
        // completed do. Error (-1), idle (0) and preparing (1) do not.
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    /**
     * Moves the picture and controller over the whole activity, in landscape.
     */
    @Override
    public void enterFullScreen() {
        Activity activity = activityOf(getContext());
        // Returns without changes if already full screen or if the view's context does not lead to
        // an activity.
        if (mCurrentMode == MODE_FULL_SCREEN || activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container is detached before it is added to the content view, because a view can
        // have only one parent.
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_FULL_SCREEN);
    }

    @Override
    public void exitFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            Activity activity = activityOf(getContext());
            // Assumes full screen was entered through enterFullScreen, which required an activity.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            backToNormal(activity);
        }
    }

    @Override
    public void exitTinyWindow() {
        if (mCurrentMode == MODE_TINY_WINDOW) {
            // setMode never sets tiny-window mode here, so this only acts if the mode is tiny
            // window some other way.
            backToNormal(activityOf(getContext()));
        }
    }

    private void backToNormal(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(mContainer);
        // Re-adding the container inside this view makes the texture available again, and
        // onSurfaceTextureAvailable re-attaches the kept texture.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_NORMAL);
    }

    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps context wrappers until it reaches an activity. It returns null for an
        // application or other non-wrapper context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public long getDuration() {
        // Returns 0 when the player is not ready, so callers can divide only after checking it.
        return isPrepared() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public void releasePlayer() {
        releaseMediaPlayer();
        // Assigns the field directly instead of calling setState, so the controller gets no state
        // callback. release() follows this with a reset of the controller.
        mCurrentState = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void release() {
        // Puts the container back inside this view before the player goes away.
        exitFullScreen();
        exitTinyWindow();
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // On first arrival, wraps the texture in the Surface the player draws to, or keeps it for
        // a player made later.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } else {
            // After the container moves, the TextureView hands out a new texture. Swapping the
            // saved one back keeps the existing Surface and its player output.
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Kept while the picture moves between the player and the full-screen container.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
