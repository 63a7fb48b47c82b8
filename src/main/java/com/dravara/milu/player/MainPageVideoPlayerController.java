/*
 * Drives an inline video player for a library row without the usual controls. start() begins muted
 * playback or resumes it, pause() pauses it, and onPlayStateChanged shows or hides the cover and
 * play images as the player reports states. Most control callbacks are empty because this view
 * shows no title, length, progress or gesture feedback. A tap anywhere on the view sends a click
 * report for the set module and routes to the player page with the video's id. The inherited
 * player field may be null, so start and pause check it first.
 */
package com.dravara.milu.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.general.router.Router;
import com.qb.mango.ijkplayer.custom.AbstractXVideoPlayerController;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.report.ReportPresenter;

/**
 * Controller of the library's video row: plays muted inline, shows the cover until the video
 * plays and a play mark while it does not; a tap opens the video in the player page.
 */
public class MainPageVideoPlayerController extends AbstractXVideoPlayerController implements View.OnClickListener {

    private ImageView mCoverIv;
    private ImageView mPlayIv;
    private VideoListDetailModel mVideoModel;
    /**
     * Used only in the click report; it is null if setModule was never called.
     */
    private Module mModule;

    public MainPageVideoPlayerController(Context context, VideoListDetailModel videoModel) {
        super(context);
        mVideoModel = videoModel;
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // controller and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.main_page_video_player_controller, this, true);
        mCoverIv = findViewById(R.id.iv_main_video_cover);
        mPlayIv = findViewById(R.id.iv_main_video_play);
        // The controller listens for clicks on itself, so a tap on any child that does not take
        // the click itself opens the player page.
        setOnClickListener(this);
    }

    public void setVideoModel(VideoListDetailModel videoModel) {
        mVideoModel = videoModel;
    }

    public void setModule(Module module) {
        mModule = module;
    }

    /**
     * Plays muted from the start, or resumes.
     */
    public void start() {
        if (mXVideoPlayer == null) {
            return;
        }
        // An idle player has never started, so it is started and muted right away. Any other state
        // that is neither playing nor buffering while playing goes through restart(). A player
        // that is already playing is left alone.
        if (mXVideoPlayer.isIdle()) {
            mXVideoPlayer.start();
            mXVideoPlayer.setVolume(0);
        } else if (!mXVideoPlayer.isPlaying() && !mXVideoPlayer.isBufferingPlaying()) {
            mXVideoPlayer.restart();
        }
    }

    public void pause() {
        if (mXVideoPlayer != null) {
            mXVideoPlayer.pause();
        }
    }

    @Override
    public ImageView imageView() {
        return mCoverIv;
    }

    @Override
    public void setImage(int resId) {
        mCoverIv.setImageResource(resId);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // Pause states show only the play mark and leave the cover hidden if playing had hidden
        // it. Error and completion bring both images back, and all other states change nothing.
        switch (playState) {
            // 播放中
            case 3:
            case 5:
                mCoverIv.setVisibility(GONE);
                mPlayIv.setVisibility(GONE);
                break;
            // 暂停
            case 4:
            case 6:
                mPlayIv.setVisibility(VISIBLE);
                break;
            // 出错、播放完成
            case -1:
            case 7:
                mCoverIv.setVisibility(VISIBLE);
                mPlayIv.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void reset() {
        // Returns to the look before playback, with both the cover and the play mark shown.
        mCoverIv.setVisibility(VISIBLE);
        mPlayIv.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a video model there is no id to route to, so the tap is ignored and no report is
        // sent.
        if (mVideoModel == null) {
            return;
        }
        // The report is sent before navigation and uses mModule as set by setModule, which is null
        // if it was never set.
        ReportPresenter.getInstance().reportModuleBookClickEvent("点击视频播放", mModule);
        Router.with(getContext()).uri("mango://video.player?videoId=" + mVideoModel.getId()).go();
    }

    /**
     * This and the empty overrides below do nothing, because this row shows no title, length, play
     * mode or progress and has no seek, volume or brightness gestures.
     */
    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLength(long length) {
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void updateProgress() {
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
}
