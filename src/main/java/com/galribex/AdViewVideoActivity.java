package com.galribex;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kuaiyou.utils.CountdownView;
import com.kuaiyou.video.vast.model.VASTCreative;
import com.kuaiyou.video.vast.model.VASTModel;

import java.io.IOException;
import java.util.List;

/**
 * The kuaiyou SDK's VAST video ad: plays the current creative of the VAST models handed in under
 * "vastModel", with a ring counting down the seconds left (PlayTimeTicker reads the play time
 * and CountdownUpdate hands it to the ring on the UI thread), a hint counting down to the skip button (view
 * 10002), which shows once SKIP_AFTER seconds have played. The ad closes when its video ends or
 * on skip.
 */
public class AdViewVideoActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    static final String EXTRA_VAST_MODEL = "vastModel";
    private static final int ID_SKIP = 10002;
    private static final int SKIP_AFTER = 5;
    private static final long TICK_MS = 200;

    List<VASTModel> mVastModel;
    int adCount;
    int creativeCount;
    /** Milliseconds of the video played so far. */
    int currentVideoPlayTime;
    MediaPlayer mPlayer;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgressBar;
    private TextView mSkipText;
    private PlayTimeTicker mTicker;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVastModel = (List<VASTModel>) getIntent().getSerializableExtra(EXTRA_VAST_MODEL);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(this);
        root.addView(surface, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        mProgressBar = new ProgressBar(this);
        root.addView(mProgressBar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        CountdownView countdownView = new CountdownView(this);
        root.addView(countdownView, corner(dp(40), dp(40), Gravity.TOP | Gravity.END));
        mSkipText = new TextView(this);
        mSkipText.setTextColor(Color.WHITE);
        root.addView(mSkipText, corner(-2, -2, Gravity.BOTTOM | Gravity.END));
        TextView skip = new TextView(this);
        skip.setId(ID_SKIP);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(dp(12), dp(6), dp(12), dp(6));
        skip.setVisibility(View.GONE);
        skip.setOnClickListener(v -> finish());
        root.addView(skip, corner(-2, -2, Gravity.BOTTOM | Gravity.END));
        setContentView(root);

        mTicker = new PlayTimeTicker(this, countdownView);
        VASTCreative creative = mVastModel.get(adCount).getCreativeList().get(creativeCount);
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        try {
            mPlayer.setDataSource(creative.getMediaFileUrl());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            finish();
        }
    }

    private FrameLayout.LayoutParams corner(int width, int height, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(dp(16), dp(16), dp(16), dp(16));
        return params;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mHandler.post(mTicker);
    }

    /** Runs the ticker again after TICK_MS while the video plays. */
    void scheduleTick() {
        mHandler.postDelayed(mTicker, TICK_MS);
    }

    void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /** Counts down to the skip button from the seconds played, then shows the button. */
    void showSkipText(String playedSeconds) {
        float left = SKIP_AFTER - Float.parseFloat(playedSeconds);
        if (left > 0) {
            mSkipText.setText((int) Math.ceil(left) + "秒后可跳过");
        } else {
            mSkipText.setVisibility(View.GONE);
            findViewById(ID_SKIP).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mTicker);
        mPlayer.release();
        mPlayer = null;
    }

    /**
     * The VAST ad's ticker: while the video plays it takes the play time and has the countdown
     * (CountdownUpdate) follow it on the UI thread.
     */
    static class PlayTimeTicker implements Runnable {
        final AdViewVideoActivity activity;
        final CountdownView countdownView;

        PlayTimeTicker(AdViewVideoActivity activity, CountdownView countdownView) {
            this.activity = activity;
            this.countdownView = countdownView;
        }

        @Override
        public void run() {
            if (activity.mPlayer == null || !activity.mPlayer.isPlaying()) {
                return;
            }
            activity.currentVideoPlayTime = activity.mPlayer.getCurrentPosition();
            activity.runOnUiThread(new CountdownUpdate(this, countdownView));
            activity.scheduleTick();
        }
    }

    static class CountdownUpdate implements Runnable {
        final PlayTimeTicker parent;
        final CountdownView countdownView;

        CountdownUpdate(PlayTimeTicker parent, CountdownView countdownView) {
            this.parent = parent;
            this.countdownView = countdownView;
        }

        @Override
        public void run() {
            // Duration is in seconds, scaled to milliseconds to match currentVideoPlayTime; e.g. 15 gives
            // 15000.
            int duration = this.parent.activity.mVastModel.get(this.parent.activity.adCount).getCreativeList().get(this.parent.activity.creativeCount).getDuration().intValue() * 1000;
            this.parent.activity.hideProgressBar();
            // Skip text is updated only while the skip button exists but is hidden.
            if ((this.parent.activity.findViewById(ID_SKIP) != null) && (!this.parent.activity.findViewById(ID_SKIP).isShown())) {
                this.parent.activity.showSkipText(this.parent.activity.currentVideoPlayTime / 1000.0F + "");
            }
            // Integer division truncates remaining seconds: 15000 minus 3200 played leaves 11800, shown as
            // "11".
            this.countdownView.setCountdownText((duration - this.parent.activity.currentVideoPlayTime) / 1000 + "");
            // played fraction of the creative's duration, as degrees of a full circle
            this.countdownView.setProgressAngle((int) ((float) this.parent.activity.currentVideoPlayTime / duration * 360.0F));
        }
    }
}
