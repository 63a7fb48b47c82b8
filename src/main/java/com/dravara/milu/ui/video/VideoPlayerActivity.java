/*
 * Plays a vertical feed of short videos in a RecyclerView, one page at a time. requestData creates
 * the presenter and asks for the list starting at videoId, and onRequestVideoData fills the
 * adapter. The layout manager's callbacks then start the page that snaps in and release the page
 * that leaves. currentVideoView, startPlayTime, videoName, bookId and shareUrl describe the page
 * last passed to playVideo and are shared by the pause, resume, share and read handlers. Each
 * pause or page release reports how long the video played, grouped into ranges of seconds.
 */
package com.dravara.milu.ui.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.general.api.RParam;
import com.general.api.RUri;
import com.qb.mango.ijkplayer.IjkVideoView;
import com.dravara.common.bean.ShareEntity;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SystemBarUtils;
import com.dravara.common.widget.dialog.ShareDialog;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.ui.video.adapter.VideoPlayerAdapter;
import com.dravara.milu.ui.video.guide.GuideDialog;
import com.dravara.milu.ui.video.layoutmanager.ViewPageLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 短视频播放
 */
@RUri(uri = "mango://video.player",
        params = {
                @RParam(name = VideoPlayerActivity.KEY_VIDEO_ID,
                        type = Integer.class)
        })
public class VideoPlayerActivity extends BaseReportActivity implements
        IVideoPlayerContract.IVideoPlayerView, ViewPageLayoutManager.OnViewPagerListener,
        MultiItemTypeAdapter.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    // Route parameter and intent extra. onCreate accepts it either as an int or as a numeric
    // string.
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String EXTRA_ENTRANCE_FROM_VIDEO_LIST = "entrance_from_video_list";

    @BindView(R.id.activity_video_player_rv)
    RecyclerView mVideoPlayerRv;

    private VideoPlayerPresenter<VideoPlayerActivity> playerPresenter;
    private VideoPlayerAdapter adapter;
    /**
     * 当前播放的VideoView
     */
    private IjkVideoView currentVideoView;
    /**
     * 分享的跳转 url
     */
    private String shareUrl;
    // Passed unchanged to every request. Nothing in this class changes it, so requests send the
    // empty string.
    private String conditions = "";
    /**
     * 当前播放的videoId
     */
    private int videoId = 1;
    // Book of the page last played. It stays -1 until playVideo runs, and the read button passes
    // it to the reader as it is.
    private int bookId = -1;
    /**
     * 是否从视频列表进入，收到退出事件时据此关闭页面
     */
    private boolean isEntranceFromVideoList = false;
    private String videoName;
    // elapsedRealtime milliseconds at the last start or resume, and pauseTime is the moment of the
    // last pause. Their difference gives the seconds reported as play time.
    private long startPlayTime = 0;
    private long pauseTime = 0;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void reportPageVisit() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is read before super.onCreate, so it is already set for anything the base
        // onCreate runs. An int extra is used unless a non-empty string extra with the same key is
        // present. For example, "42" gives 42, while a non-numeric string throws
        // NumberFormatException.
        videoId = getIntent() != null ? getIntent().getIntExtra(KEY_VIDEO_ID, 1) : 1;
        String stringExtra = getIntent().getStringExtra(KEY_VIDEO_ID);
        if (!TextUtils.isEmpty(stringExtra)) {
            videoId = Integer.valueOf(stringExtra);
        }
        isEntranceFromVideoList = getIntent().getBooleanExtra(EXTRA_ENTRANCE_FROM_VIDEO_LIST, false);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        initVideoPlayerRv();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Created once and reused if requestData runs again; onDestroy detaches it and sets it to
        // null.
        if (playerPresenter == null) {
            playerPresenter = new VideoPlayerPresenter<>(this);
        }
        loadVideo();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVideoPlayerRv() {
        adapter = new VideoPlayerAdapter(this);
        adapter.setOnItemClickListener(this);
        // The back icon inside each page is routed to onClick, which finishes the activity for
        // video_player_back.
        adapter.setOnBackIconClickedListener(this::onClick);
        adapter.setSeekBarChangeListener(this);
        ViewPageLayoutManager manager = new ViewPageLayoutManager(this, RecyclerView.VERTICAL);
        manager.setOnViewPagerListener(this);
        mVideoPlayerRv.setLayoutManager(manager);
        mVideoPlayerRv.setAdapter(adapter);
        // When a drag ends on the first page, with that page's top at y 0 and more content below
        // it, the scroll is stopped at once. Returning false lets the RecyclerView still handle
        // the event as usual.
        mVideoPlayerRv.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (mVideoPlayerRv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ViewPageLayoutManager layoutManager = (ViewPageLayoutManager) mVideoPlayerRv.getLayoutManager();
                    int position = layoutManager.findSnapPosition();
                    if (position == 0 && mVideoPlayerRv.getChildAt(0).getY() == 0 && mVideoPlayerRv.canScrollVertically(1)) {
                        mVideoPlayerRv.stopScroll();
                    }
                }
            }
            return false;
        });
    }

    private void loadVideo() {
        // The request is asynchronous, and the list arrives later in onRequestVideoData.
        playerPresenter.requestVideoData(conditions, videoId);
        // The flag is cleared before the guide is shown, so the guide appears only on the first
        // visit even if the page closes while the guide is open.
        if (playerPresenter.firstView()) {
            playerPresenter.disableFirstView();
            GuideDialog guideDialog = new GuideDialog(this);
            guideDialog.show();
        }
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            // Only event type 4 is handled; every other type is ignored.
            case 4:
                // 仅在从视频列表进入时关闭页面
                if (isEntranceFromVideoList) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_video_read:
                // Opens the book of the page last played. bookId is still -1 if no page has played
                // yet.
                reportPresenter.reportReadBtnClickInVideoPage(videoId, videoName);
                XReaderProxyActivity.startActivity(this, bookId, false, -1);
                break;
            case R.id.activity_video_share:
                // Pausing first also reports the play time so far.
                pauseVideo();
                showShareDialog();
                break;
            case R.id.video_player_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享面板
     */
    private void showShareDialog() {
        ShareEntity entity = new ShareEntity();
        entity.setActivity(this);
        entity.setImgUrl("https://cdn.example/sd/bookLogo/share_logo.png");
        entity.setLinkUrl(shareUrl);
        entity.setTitle(getResources().getString(R.string.mango_share_title));
        entity.setContent(getResources().getString(R.string.mango_share_content));
        ShareDialog shareDialog = new ShareDialog(this, entity);
        shareDialog.setShareItemClickListener(index -> {
            String sharePlatform;
            // Indexes 0, 1 and 2 select the first three platforms. Any other index, including a
            // negative one, selects the last.
            if (0 == index) {
                sharePlatform = getString(R.string.wechat);
            } else if (1 == index) {
                sharePlatform = getString(R.string.wechat_circle);
            } else if (2 == index) {
                sharePlatform = getString(R.string.qq);
            } else {
                sharePlatform = getString(R.string.qzone);
            }
            // Each tap on a share target sends one analytics event carrying the video id and
            // platform, plus two reports through the report presenter.
            Map<String, String> params = new HashMap<>(16);
            params.put("videoId", String.valueOf(videoId));
            params.put("sharePlatform", sharePlatform);
            MobclickAgent.onEvent(mContext, "video_share", params);
            reportPresenter.reportVideoShare(videoId, videoName);
            reportPresenter.reportClickEvent("分享", sharePlatform, "视频播放页面");
        });
        shareDialog.showDialog();
    }

    /**
     * 暂停视频播放
     */
    private void pauseVideo() {
        // Does nothing unless a video is playing, so a second pause in a row reports no time.
        if (currentVideoView != null && currentVideoView.isPlaying()) {
            currentVideoView.pause();
            // Shows the play icon, back button and progress bar; resumeVideo hides them again.
            currentVideoView.getRootView().findViewById(R.id.video_player_controller_icon).setVisibility(View.VISIBLE);
            currentVideoView.getRootView().findViewById(R.id.video_player_back).setVisibility(View.VISIBLE);
            currentVideoView.getRootView().findViewById(R.id.video_player_progress).setVisibility(View.VISIBLE);
            pauseTime = SystemClock.elapsedRealtime();
            // Whole seconds, rounded down. 7300 ms gives 7, which lands in the 6-10s range, while
            // 5999 ms gives 5 and stays in 0-5s. The range name is the key and the video id is the
            // value.
            long playTime = (pauseTime - startPlayTime) / 1000;
            Map<String, String> params = new HashMap<>(16);
            if (playTime <= 5) {
                params.put("0-5s", String.valueOf(videoId));
            } else if (playTime <= 10) {
                params.put("6-10s", String.valueOf(videoId));
            } else if (playTime <= 20) {
                params.put("11-20s", String.valueOf(videoId));
            } else {
                params.put("21s及以上", String.valueOf(videoId));
            }
            MobclickAgent.onEvent(mContext, "video_playtime", params);
            reportPresenter.reportVideoPlayTime(videoId, videoName, playTime);
        }
    }

    /**
     * 继续视频播放
     */
    private void resumeVideo() {
        // Starts only a view that is not playing. Restarting the clock makes the next report
        // measure from this resume.
        if (currentVideoView != null && !currentVideoView.isPlaying()) {
            currentVideoView.start();
            startPlayTime = SystemClock.elapsedRealtime();
            currentVideoView.getRootView().findViewById(R.id.video_player_controller_icon).setVisibility(View.GONE);
            currentVideoView.getRootView().findViewById(R.id.video_player_back).setVisibility(View.INVISIBLE);
            currentVideoView.getRootView().findViewById(R.id.video_player_progress).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestVideoData(List<VideoListDetailModel> list) {
        // A null or empty list, or no adapter yet, shows the error state and keeps the old data.
        if (list == null || list.isEmpty() || adapter == null) {
            showError();
            return;
        }
        // The first item's id replaces the requested one, so later reports use the id the server
        // returned first.
        videoId = list.get(0).getId();
        reportPresenter.reportVideoPageVisit(videoId);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInitComplete(View itemView) {
        // The first page plays as soon as the layout manager has laid it out.
        playVideo(itemView, 0);
    }

    @Override
    public void onPageSelected(View itemView, int position, boolean isBottom) {
        // videoId follows the selected page, so reports and the read button refer to that page.
        videoId = adapter.getDatas().get(position).getId();
        LogTool.v("video id:" + videoId);
        playVideo(itemView, position);
    }

    @Override
    public void onPageRelease(View itemView, boolean isNext, int position) {
        // An out-of-range position, or a video that is not playing (its time was reported when it
        // paused), only releases the player and reports nothing.
        IjkVideoView releasedView = itemView.findViewById(R.id.video_player);
        if (position < 0 || position >= adapter.getItemCount() || !releasedView.isPlaying()) {
            releaseVideo(itemView);
            return;
        }
        int id = adapter.getDatas().get(position).getId();
        String bookName = adapter.getDatas().get(position).getBookName();
        // The time is measured from the last playVideo call or the last resume.
        long playTime = (SystemClock.elapsedRealtime() - startPlayTime) / 1000;
        Map<String, String> params = new HashMap<>(16);
        // Uses the same ranges as pauseVideo, but reports the released page's own id and book
        // name.
        if (playTime <= 5) {
            params.put("0-5s", String.valueOf(id));
        } else if (playTime <= 10) {
            params.put("6-10s", String.valueOf(id));
        } else if (playTime <= 20) {
            params.put("11-20s", String.valueOf(id));
        } else {
            params.put("21s及以上", String.valueOf(id));
        }
        MobclickAgent.onEvent(mContext, "video_playtime", params);
        reportPresenter.reportVideoPlayTime(id, bookName, playTime);
        releaseVideo(itemView);
    }

    // Puts a page back into its idle state: controls hidden, playback stopped and the cover shown
    // again until the next render start hides it.
    private void releaseVideo(View itemView) {
        itemView.findViewById(R.id.video_player_controller_icon).setVisibility(View.GONE);
        itemView.findViewById(R.id.video_player_back).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.video_player_progress).setVisibility(View.INVISIBLE);
        IjkVideoView videoView = itemView.findViewById(R.id.video_player);
        videoView.stopPlayback();
        itemView.findViewById(R.id.video_player_cover).setVisibility(View.VISIBLE);
    }

    private void playVideo(View itemView, int position) {
        IjkVideoView videoView = itemView.findViewById(R.id.video_player);
        // Everything set here becomes the shared state used by the pause, resume, share and read
        // handlers.
        currentVideoView = videoView;
        VideoListDetailModel videoDetailModel = adapter.getDatas().get(position);
        shareUrl = videoDetailModel.getVideoSharePage();
        videoName = videoDetailModel.getBookName();
        startPlayTime = SystemClock.elapsedRealtime();
        bookId = videoDetailModel.getBookId();
        // A view that is already playing keeps its player. The listeners are set only when a new
        // source is loaded.
        if (!videoView.isPlaying()) {
            videoView.setVideoPath(videoDetailModel.getVideoUrl());
            // The cover is hidden only when the first frame renders, so it stays up while the
            // source is still preparing.
            videoView.getMediaPlayer().setOnInfoListener((IMediaPlayer mp, int what, int extra) -> {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    //设置封面不可见
                    itemView.findViewById(R.id.video_player_cover).setVisibility(View.INVISIBLE);
                }
                return false;
            });
            // Each progress update resets the bar's maximum and position, with the long values
            // cast to int.
            videoView.setOnVideoProgressUpdateListener((isPlaying, curPos, duration) -> {
                SeekBar seekBar = itemView.findViewById(R.id.video_player_progress);
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) curPos);
            });
            videoView.setLooping(true);
            // Preparation runs asynchronously, and looping makes the video repeat until its page
            // is released.
            videoView.prepareAsync();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground pauses the video and reports the play time; onStart resumes it.
        pauseVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SystemBarUtils.setFullScreen(this);
        // On the first start no video is current yet, so this only switches to full screen.
        resumeVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the last played view, then detaches the presenter and drops it.
        if (currentVideoView != null) {
            currentVideoView.stopPlayback();
        }
        if (playerPresenter != null) {
            playerPresenter.onDetach();
            playerPresenter = null;
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.video_play_page);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Object object) {
        // A tap on any page toggles play and pause of the current video, whichever item was
        // tapped.
        if (currentVideoView != null) {
            if (currentVideoView.isPlaying()) {
                pauseVideo();
            } else {
                resumeVideo();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set by the update listener arrives with fromUser false
        // and is ignored.
        if (fromUser && currentVideoView != null) {
            currentVideoView.mySeekto(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When the drag ends, the bar jumps to the position the player reports, which can differ
        // from where the finger stopped.
        if (currentVideoView != null) {
            int pos = currentVideoView.myGetcurrentpos();
            seekBar.setProgress(pos);
        }
    }
}
