/*
 * Runs the full control overlay of a book video player: cover image, loading and error panels, top
 * and bottom bars, a completion panel that can open the reader for bookId, a mute toggle, a
 * fullscreen toggle and optional clarity switching. Callbacks from the base class for play state
 * and play mode decide which panels are visible, and onClick routes each button by comparing the
 * clicked view. isMuted starts true and is applied both in start() and when the player reports
 * prepared, so video plays silently until the user toggles it. A clarity list stored by setClarity
 * is pushed into the player once both are present, whichever arrives first.
 */
package com.dravara.milu.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.qb.mango.ijkplayer.custom.AbstractXVideoPlayerController;
import com.qb.mango.ijkplayer.custom.IXVideoPlayer;
import com.qb.mango.ijkplayer.custom.XVideoUtil;
import com.dravara.milu.R;
import com.dravara.milu.ui.reader.XReaderProxyActivity;

import java.util.ArrayList;
import java.util.List;

public class MangoVideoPlayerController extends
        AbstractXVideoPlayerController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ChangeClarityDialog.OnClarityChangedListener {

    private Context mContext;
    private ImageView mDefaultIv;
    private ImageView mCenterCtrlIv;
    private LinearLayout mBottomLayout;
    private TextView mPlayTimeTv;
    private SeekBar mProgressSb;
    private TextView mTotalTimeTv;
    private ImageView mVolumeCtrlTv;
    private ImageView mFullScreenIv;
    private LinearLayout mTopLayout;
    private ImageView mBackIv;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mError;
    private TextView mRetry;
    private LinearLayout mCompletedLayout;
    private TextView mReplay;

    /**
     * Starts true, so the volume icon and the volume set on prepare both begin muted; only the
     * volume button flips it.
     */
    private boolean isMuted = true;
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private boolean topBottomVisible;

    /**
     * Flipped by taps on the overlay itself; it decides whether the centre icon and the bottom bar
     * are shown.
     */
    private boolean showControlView = false;

    private int curSystemVolume;

    /**
     * Picks a battery icon from a battery-changed intent: a charging or full status wins, and
     * otherwise the level/scale percentage chooses a bucket.
     */
    private BroadcastReceiver mBatterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                mBatteryIv.setImageResource(R.drawable.battery_charging);
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                mBatteryIv.setImageResource(R.drawable.battery_full);
            } else {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Example: level 45 with scale 100 gives 45, which lands in the battery_50 bucket.
                // With a scale of 0 the float division yields infinity or NaN, which the cast
                // turns into Integer.MAX_VALUE (no icon change) or 0 (battery_10).
                int percentage = (int) (((float) level / scale) * 100);
                //根据电量的百分比来显示不同的电池图标
                if (percentage <= 10) {
                    mBatteryIv.setImageResource(R.drawable.battery_10);
                } else if (percentage <= 20) {
                    mBatteryIv.setImageResource(R.drawable.battery_20);
                } else if (percentage <= 50) {
                    mBatteryIv.setImageResource(R.drawable.battery_50);
                } else if (percentage <= 80) {
                    mBatteryIv.setImageResource(R.drawable.battery_80);
                } else if (percentage <= 100) {
                    mBatteryIv.setImageResource(R.drawable.battery_100);
                }
            }
        }
    };

    private LinearLayout mBatteryTimeLayout;
    private ImageView mBatteryIv;
    private TextView mTimeTv;
    /**
     * Filled only when setClarity receives more than one entry; defaultClarityIndex must then be a
     * valid index, or clarities.get throws.
     */
    private List<Clarity> clarities;
    private int defaultClarityIndex;
    private ChangeClarityDialog mClarityDialog;
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean hasRegisterBatteryReceiver;
    private TextView mCompleteActionTv;
    /**
     * Set by state 7 and cleared by retry or replay; while it is true, taps on the overlay leave
     * the controls untouched.
     */
    private boolean isCompleted = false;
    /**
     * Key under which the play position is saved when playback completes; it stays empty when the
     * one-argument constructor is used.
     */
    private String videoUrl = "";

    private int bookId;
    private boolean inBookshelf;

    public MangoVideoPlayerController(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * bookId and inBookshelf are used only by the completion action that opens the reader.
     */
    public MangoVideoPlayerController(Context context, int bookId, String videoUrl, boolean inBookshelf) {
        super(context);
        this.mContext = context;
        this.videoUrl = videoUrl;
        this.bookId = bookId;
        this.inBookshelf = inBookshelf;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(
                R.layout.mango_video_palyer_controller, this, true);
        mCenterCtrlIv = findViewById(R.id.iv_center_control);
        mDefaultIv = findViewById(R.id.iv_default);
        mTopLayout = findViewById(R.id.ll_top);
        mBackIv = findViewById(R.id.iv_back);
        mBottomLayout = findViewById(R.id.ll_bottom_control);
        mPlayTimeTv = findViewById(R.id.tv_play_time);
        mProgressSb = findViewById(R.id.play_progress);
        mTotalTimeTv = findViewById(R.id.tv_total_time);
        mVolumeCtrlTv = findViewById(R.id.iv_volume_control);
        mFullScreenIv = findViewById(R.id.iv_fullscreen);

        mLoading = findViewById(R.id.loading);
        mLoadText = findViewById(R.id.load_text);


        mError = findViewById(R.id.error);
        mRetry = findViewById(R.id.retry);

        mCompletedLayout = findViewById(R.id.ll_completed_layout);
        mReplay = findViewById(R.id.tv_replay);
        mCompleteActionTv = findViewById(R.id.tv_read_now);

        // Makes the icon match the initial mute state before any click happens.
        mVolumeCtrlTv.setImageResource(isMuted ? R.mipmap.ic_player_volume_close : R.mipmap.ic_player_volume_open);

        mCenterCtrlIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mFullScreenIv.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mProgressSb.setOnSeekBarChangeListener(this);
        mVolumeCtrlTv.setOnClickListener(this);
        mCompleteActionTv.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public ImageView imageView() {
        return mDefaultIv;
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        mDefaultIv.setImageResource(resId);
    }

    @Override
    public void setXVideoPlayer(IXVideoPlayer xVideoPlayer) {
        super.setXVideoPlayer(xVideoPlayer);
        // Covers the case where setClarity ran before a player was attached; with no list, or a
        // single clarity, nothing is set up here.
        if (clarities != null && clarities.size() > 1) {
            mXVideoPlayer.setUp(clarities.get(defaultClarityIndex).videoUrl, null);
        }
    }

    /**
     * A null list or one with fewer than two entries is ignored completely: no dialog is built and
     * the earlier list and index stay as they were. Each dialog label is grade and p joined by one
     * space.
     */
    public void setClarity(List<Clarity> clarities, int defaultClarityIndex) {
        if (clarities != null && clarities.size() > 1) {
            this.clarities = clarities;
            this.defaultClarityIndex = defaultClarityIndex;
            List<String> clarityGrades = new ArrayList<>();
            for (Clarity clarity : clarities) {
                clarityGrades.add(clarity.grade + " " + clarity.p);
            }
            mClarityDialog = new ChangeClarityDialog(mContext);
            mClarityDialog.setClarityGrade(clarityGrades, defaultClarityIndex);
            mClarityDialog.setOnClarityCheckedListener(this);

            // If no player is attached yet, setXVideoPlayer performs this setUp later.
            if (mXVideoPlayer != null) {
                mXVideoPlayer.setUp(clarities.get(defaultClarityIndex).videoUrl, null);
            }
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // 准备中
            case 1:
                mDefaultIv.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(GONE);
                mCompletedLayout.setVisibility(GONE);
                mTopLayout.setVisibility(GONE);
                mBottomLayout.setVisibility(GONE);
                mCenterCtrlIv.setVisibility(GONE);
                break;
            // 准备完成
            case 2:
                // State 2 (prepared): the mute choice is applied here because the volume set in
                // start() may not outlast preparation; the periodic progress updates also begin
                // here.
                mXVideoPlayer.setVolume(isMuted ? 0 : getSystemVolume());
                startUpdateProgressTimer();
                break;
            // 播放中
            case 3:
                mCenterCtrlIv.setVisibility(GONE);
                mCenterCtrlIv.setImageResource(R.mipmap.ic_detail_pause);
                mLoading.setVisibility(GONE);
                startDismissTopBottomTimer();
                break;
            // 暂停
            case 4:
                mCenterCtrlIv.setImageResource(R.mipmap.ic_detail_play);
                mLoading.setVisibility(GONE);
                cancelDismissTopBottomTimer();

                break;
            // 缓冲中（播放）
            case 5:
                // States 5 and 6 show the same buffering text and differ only in whether the hide
                // timer is started or cancelled.
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                break;
            // 缓冲中（暂停）
            case 6:
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在缓冲...");

                cancelDismissTopBottomTimer();
                break;
            // 出错
            case -1:
                // State -1 (error): progress updates stop, and the top bar is shown with the error
                // panel so the back button can be reached.
                cancelUpdateProgressTimer();
                mTopLayout.setVisibility(VISIBLE);
                mError.setVisibility(VISIBLE);
                break;
            // 播放完成
            case 7:
                // State 7 (completed): the flag stops overlay taps from toggling controls, and the
                // cover plus the completion panel replace the bottom bar.
                isCompleted = true;
                cancelUpdateProgressTimer();
                mCenterCtrlIv.setVisibility(GONE);
                mDefaultIv.setVisibility(VISIBLE);
                mBottomLayout.setVisibility(GONE);
                mCompletedLayout.setVisibility(VISIBLE);
                // Saves position 0 for videoUrl through XVideoUtil.
                XVideoUtil.savePlayPosition(mContext, videoUrl, 0);
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            // 普通模式
            case 10:
                mTopLayout.setVisibility(GONE);
                mFullScreenIv.setImageResource(R.drawable.ic_player_enlarge);
                if (hasRegisterBatteryReceiver) {
                    mContext.unregisterReceiver(mBatterReceiver);
                    hasRegisterBatteryReceiver = false;
                }
                break;
            // 全屏
            case 11:
                mTopLayout.setVisibility(VISIBLE);
                mFullScreenIv.setImageResource(R.drawable.ic_player_shrink);
                break;
            // 小窗口
            case 12:
                mTopLayout.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    protected void reset() {
        // Returns the overlay to its pre-play look: timers stopped, progress and buffer bars at
        // zero, the cover shown, and every panel hidden.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mProgressSb.setProgress(0);
        mProgressSb.setSecondaryProgress(0);

        mDefaultIv.setVisibility(VISIBLE);

        mBottomLayout.setVisibility(GONE);
        mFullScreenIv.setImageResource(R.drawable.ic_player_enlarge);
        mTopLayout.setVisibility(GONE);

        mLoading.setVisibility(GONE);
        mError.setVisibility(GONE);
        mCompletedLayout.setVisibility(GONE);
    }

    /**
     * Has an effect only when the player is idle; the volume is zeroed right after start, and the
     * prepared state later applies isMuted.
     */
    public void start() {
        if (mXVideoPlayer.isIdle()) {
            mXVideoPlayer.start();
            mXVideoPlayer.setVolume(0);
        }
    }

    /**
     * Returns the current music-stream volume index, or 0 if no AudioManager is available.
     */
    private int getSystemVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        // 获取系统媒体音量
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onClick(View v) {

        // This check stands apart from the else-if chain below, which has no branch for
        // mVolumeCtrlTv, so a volume click does nothing more.
        if (v == mVolumeCtrlTv) {
            isMuted = !isMuted;
            if (!isMuted) {
                mXVideoPlayer.setVolume(getSystemVolume());
            } else {
                mXVideoPlayer.setVolume(0);
            }
            mVolumeCtrlTv.setImageDrawable(ContextCompat.getDrawable(mContext, isMuted ? R.mipmap.ic_player_volume_close : R.mipmap.ic_player_volume_open));
        }

        if (v == mCenterCtrlIv) {

            // Idle starts playback, playing pauses, paused resumes; any other state, such as
            // buffering, ignores the click.
            if (mXVideoPlayer.isIdle()) {
                mXVideoPlayer.start();
            } else if (mXVideoPlayer.isPlaying()) {
                mXVideoPlayer.pause();
            } else if (mXVideoPlayer.isPaused()) {
                mXVideoPlayer.restart();
            }

        } else if (v == mBackIv) {

            // Back leaves fullscreen or the tiny window; in normal mode it does nothing.
            if (mXVideoPlayer.isFullScreen()) {
                mXVideoPlayer.exitFullScreen();
            } else if (mXVideoPlayer.isTinyWindow()) {
                mXVideoPlayer.exitTinyWindow();
            }

        } else if (v == mFullScreenIv) {

            // Both normal and tiny-window modes go straight to fullscreen.
            if (mXVideoPlayer.isNormal() || mXVideoPlayer.isTinyWindow()) {
                mXVideoPlayer.enterFullScreen();
            } else if (mXVideoPlayer.isFullScreen()) {
                mXVideoPlayer.exitFullScreen();
            }
        } else if (v == mRetry) {
            // Retry clears the completed flag, so overlay taps toggle controls again, and then
            // restarts the player.
            isCompleted = false;
            mXVideoPlayer.restart();
        } else if (v == mReplay) {
            // Replay reuses the retry path through a synthetic click.
            mRetry.performClick();
        } else if (v == mCompleteActionTv) {
            // Opens the reader for this book with the stored bookshelf flag and a final argument
            // of 0.
            XReaderProxyActivity.startActivity(mContext, bookId, inBookshelf, 0);
        } else if (v == this) {
            // Overlay taps may arrive before a player is attached, so a null player is ignored
            // here.
            if (mXVideoPlayer == null) {
                return;
            }
            if (!isCompleted) {
                showControlView = !showControlView;
                mCenterCtrlIv.setVisibility(showControlView ? VISIBLE : GONE);
                mBottomLayout.setVisibility(showControlView ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public void onClarityChanged(int clarityIndex) {
        // clarityIndex comes from the dialog, which exists only once setClarity has stored a list,
        // so clarities is not null here.
        Clarity clarity = clarities.get(clarityIndex);
        //记住当前的位置，切换清晰度后接着播放
        long currentPosition = mXVideoPlayer.getCurrentPosition();
        mXVideoPlayer.releasePlayer();
        mXVideoPlayer.setUp(clarity.videoUrl, null);
        mXVideoPlayer.start(currentPosition);
    }

    @Override
    public void onClarityNotChanged() {

    }

    /**
     * Only cancels any running hide timer; nothing here creates or starts one, so the bars keep
     * their current visibility.
     */
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused or buffering-paused player is resumed first, so the seek below also restarts
        // playback.
        if (mXVideoPlayer.isBufferingPaused() || mXVideoPlayer.isPaused()) {
            mXVideoPlayer.restart();
        }

        // Example: a 120000 ms duration at progress 50 gives 120000 * 50 / 100f = 60000 ms.
        long time = (long) (mXVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mXVideoPlayer.seekTo(time);
        startDismissTopBottomTimer();
    }


    @Override
    protected void updateProgress() {
        long position = mXVideoPlayer.getCurrentPosition();
        long duration = mXVideoPlayer.getDuration();
        int bufferPercentage = mXVideoPlayer.getBufferPercentage();
        // The buffer percentage is used directly as the secondary progress, on the same 0-100
        // scale as the progress below.
        mProgressSb.setSecondaryProgress(bufferPercentage);
        // Example: position 30000 with duration 120000 gives 25. When duration is 0, the float
        // division gives infinity or NaN, and the cast turns that into Integer.MAX_VALUE or 0.
        int progress = (int) (100f * position / duration);
        mProgressSb.setProgress(progress);
        mPlayTimeTv.setText(XVideoUtil.formatTime(position));
        mTotalTimeTv.setText(XVideoUtil.formatTime(duration));
    }

    @Override
    public void setLength(long length) {

    }
}
