/*
 * Draws a minimal control overlay for a video player: a cover image, a centre play/pause icon, a
 * bottom bar and a progress bar, all inflated from one layout into this view. Any click on the
 * overlay or on the centre icon asks the attached player to start, and releasing the progress bar
 * seeks to that percentage of the duration. Play-state callbacks swap the centre icon and run or
 * cancel one reusable eight-second timer that hides the bottom bar. The player has to be attached
 * through setXVideoPlayer before clicks, seeks or state changes arrive, because those paths use it
 * without a null check.
 */
package com.dravara.milu.player;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qb.mango.ijkplayer.custom.AbstractXVideoPlayerController;
import com.qb.mango.ijkplayer.custom.IXVideoPlayer;
import com.qb.mango.ijkplayer.custom.XVideoUtil;
import com.dravara.milu.R;

public class DetailVideoPlayerController extends
        AbstractXVideoPlayerController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private Context mContext;
    private ImageView mDefaultIv;
    private ImageView mCenterControlIv;
    private LinearLayout mBottomControlLayout;
    private TextView mPlayTimeTv;
    private SeekBar mProgressSb;
    private TextView mLengthTv;
    private ImageView mVolumeCtlIv;
    private ImageView mEnlargeCtlIv;
    private boolean isMuted = true;
    private TextView mReadTv;
    private TextView mReplayTv;
    private LinearLayout mCompletedLayout;
    /**
     * Built on the first call to startDismissTopBottomTimer and reused after that; it stays null
     * until then, which is why cancelling checks for null.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    /**
     * Written only by setTopBottomVisible.
     */
    private boolean topBottomVisible;


    /**
     * init must run before initListener, because the listeners are attached to views that init
     * looks up.
     */
    public DetailVideoPlayerController(Context context) {
        super(context);
        this.mContext = context;
        init();
        initListener();
    }

    private void init() {
        // The layout is attached directly to this view, so the findViewById calls below search it.
        LayoutInflater.from(mContext).inflate(
                R.layout.detail_video_player_controller, this, true);
        mDefaultIv = findViewById(R.id.default_image);
        mCenterControlIv = findViewById(R.id.player_center_control);
        mBottomControlLayout = findViewById(R.id.bottom_control_layout);
        mProgressSb = findViewById(R.id.play_progress);
    }

    private void initListener() {
        mCenterControlIv.setOnClickListener(this);
        mProgressSb.setOnSeekBarChangeListener(this);
        // A tap anywhere on the overlay reaches the same handler as the centre icon.
        this.setOnClickListener(this);
    }

    @Override
    public void setXVideoPlayer(IXVideoPlayer xVideoPlayer) {
        super.setXVideoPlayer(xVideoPlayer);
    }

    @Override
    protected void reset() {

    }

    @Override
    public void onClick(View v) {
        // Both registered sources arrive here and there is no check on which view was clicked, so
        // every click calls start whatever the current state is.
        mXVideoPlayer.start();
    }

    @Override
    public void setImage(int resId) {
        mDefaultIv.setImageResource(resId);
    }

    @Override
    public ImageView imageView() {
        return mDefaultIv;
    }

    @Override
    public void setLength(long length) {
        mLengthTv.setText(XVideoUtil.formatTime(length));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // 播放中
            case 3:
                // State 3 (playing): the icon gets the pause image but stays hidden, and the
                // countdown that hides the bar begins.
                mCenterControlIv.setImageResource(R.mipmap.ic_detail_pause);
                mCenterControlIv.setVisibility(GONE);
                startDismissTopBottomTimer();
                break;
            // 暂停
            case 4:
                // State 4 (paused): the timer is cancelled so the bar is not hidden while playback
                // is paused.
                mCenterControlIv.setImageResource(R.mipmap.ic_detail_play);
                cancelDismissTopBottomTimer();
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {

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
    protected void updateProgress() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused or buffering-paused player is resumed first, so the seek below also restarts
        // playback.
        if (mXVideoPlayer.isBufferingPaused() || mXVideoPlayer.isPaused()) {
            mXVideoPlayer.restart();
        }

        // The long duration is multiplied by the int progress before the float division; for
        // example, 200000 ms at progress 25 gives 5000000 / 100f = 50000 ms.
        long time = (long) (mXVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mXVideoPlayer.seekTo(time);
        startDismissTopBottomTimer();
    }

    private void startDismissTopBottomTimer() {
        // Cancelling first means every call restarts the full eight seconds instead of leaving the
        // earlier countdown running.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The countdown length and the tick interval are both 8000 ms; onTick does nothing,
            // and onFinish hides the bar after eight seconds.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    private void setTopBottomVisible(boolean visible) {
        mBottomControlLayout.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        if (visible) {
            // The hide timer is re-armed only while playing; if playback is paused in either form,
            // the bar stays visible.
            if (!mXVideoPlayer.isPaused() && !mXVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }
}
