package com.galribex;

import com.kuaiyou.utils.CountdownView;

/**
 * The VAST ad's ticker: while the video plays it takes the play time and has the countdown
 * (AdViewVideoActivity$2$3) follow it on the UI thread.
 */
class AdViewVideoActivity$2 implements Runnable {
    final AdViewVideoActivity activity;
    final CountdownView countdownView;

    AdViewVideoActivity$2(AdViewVideoActivity activity, CountdownView countdownView) {
        this.activity = activity;
        this.countdownView = countdownView;
    }

    @Override
    public void run() {
        if (activity.mPlayer == null || !activity.mPlayer.isPlaying()) {
            return;
        }
        activity.currentVideoPlayTime = activity.mPlayer.getCurrentPosition();
        activity.runOnUiThread(new AdViewVideoActivity$2$3(this, countdownView));
        activity.scheduleTick();
    }
}
