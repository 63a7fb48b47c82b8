/*
 * Shows one video and its book inside a row of the outer component list. Binding asks the
 * presenter for the module's video data, and onRequestVideoModuleData takes the first entry and
 * sets up the player and the book views. Playback starts by itself only when an answer follows a
 * tap on the refresh control. The host drives play state: onScrollIdle pauses, calPlayStates plays
 * only when enough of the row is on screen, and storePlayStatus and restorePlayStatus save and
 * reapply whether video was playing.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.general.router.Router;
import com.qb.mango.ijkplayer.custom.XVideoPlayer;
import com.qb.mango.ijkplayer.custom.XVideoUtil;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.player.MainPageVideoPlayerController;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频模块页面
 */
public class VideoViewHolder extends BaseComponentViewHolder implements ComponentSeizeAdapter.OnScrollStateCallback {

    private XVideoPlayer xVideoPlayer;
    private MainPageVideoPlayerController playerController;
    private ClickedListener listener;
    /**
     * Set by a refresh tap and cleared on every bind, so only answers to a refresh start playback
     * automatically.
     */
    private boolean refreshed = false;
    /**
     * First entry of the latest answer. It is null until data arrives, and taps that need the book
     * are ignored until then.
     */
    private VideoListDetailModel currentVideo;
    /**
     * Written by storePlayStatus and read by restorePlayStatus. Nothing else changes it.
     */
    private boolean isPlaying = false;
    /**
     * Visible height in pixels the row must exceed before it plays. -1 means the value has not
     * been computed yet.
     */
    private int playThreshold = -1;

    public VideoViewHolder(ViewGroup parent, ComponentSeizeAdapter adapter) {
        super(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.component_layout_16, parent, false),
                adapter);

        xVideoPlayer = itemView.findViewById(R.id.x_video_player);

        if (listener == null) {
            listener = new ClickedListener(this);
        }
        itemView.findViewById(R.id.book_to_read).setOnClickListener(listener);
        itemView.findViewById(R.id.video_component_more).setOnClickListener(listener);
        itemView.findViewById(R.id.video_component_refresh).setOnClickListener(listener);
        itemView.findViewById(R.id.book_box).setOnClickListener(listener);
        itemView.findViewById(R.id.book_cover_box).setOnClickListener(listener);
        // Registers this holder with the outer adapter so its scroll-idle callback reaches
        // onScrollIdle.
        adapter.setCallback(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder seizeHolder, SeizePosition seizePosition) {
        refreshed = false;
        int subSourcePosition = seizePosition.getSubSourcePosition();
        module = (Module) adapter.getList().get(subSourcePosition);
        // The data URL is the module parameter with a "video" prefix. It is rebuilt on every bind,
        // which undoes any change a refresh tap made.
        url = "video" + module.getParam(); // 接口
        mPresenter.requestVideoModuleData(url);
    }

    @Override
    public void onScrollIdle() {
        pause();
    }

    public void start() {
        // 开始播放。
        if (playerController != null) {
            playerController.start();
        }

    }

    /**
     * 播放状态由自身是否可见确定
     *
     * @param visibleToUser 是否对用户可见
     */
    public void calPlayStates(boolean visibleToUser) {
        if (!visibleToUser) {
            pause();
        } else {
            if (calPlayerVisibility()) {
                start();
            } else {
                pause();
            }
        }
    }

    private boolean calPlayerVisibility() {
        Rect rect = new Rect();
        itemView.getGlobalVisibleRect(rect);
        // The threshold is computed once a positive value results: height / 3 * 2 in integer math.
        // A height of 600 gives 400, and a height of 100 gives 33 * 2 = 66. While the measured
        // height is 0 the result stays 0 and is computed again on the next call.
        if (playThreshold <= 0) {
            playThreshold = itemView.getMeasuredHeight() / 3 * 2;
        }
        // Only the on-screen part of the row counts, so a row with more than two thirds of its
        // height visible is allowed to play.
        return rect.bottom - rect.top > playThreshold;
    }

    public void storePlayStatus() {
        isPlaying = isPlaying();
    }

    public void restorePlayStatus() {
        // Start is called only if the player is not already playing, and pause only if it is.
        // Without both a player and a controller nothing happens.
        if (isPlaying) {
            if (playerController != null && xVideoPlayer != null) {
                if (!xVideoPlayer.isPlaying()) {
                    playerController.start();
                }

            }
        } else {
            if (playerController != null && xVideoPlayer != null) {
                if (xVideoPlayer.isPlaying()) {
                    playerController.pause();
                }
            }
        }
    }


    public void pause() {
        if (playerController != null) {
            playerController.pause();
        }
    }

    public boolean isPlaying() {
        if (xVideoPlayer == null) {
            return false;
        }
        return xVideoPlayer.isPlaying();
    }

    /**
     * 初始化播放器或更新播放器数据
     *
     * @param model 播放器对应的模型数据
     */
    private void initPlayer(VideoListDetailModel model) {
        // The player is released before setUp, so each answer starts from a reset player with the
        // new video URL.
        xVideoPlayer.release();
        // 播放器的模式
        xVideoPlayer.setPlayerType(111);
        xVideoPlayer.setUp(model.getVideoUrl(), null);
        // The controller is created on the first answer and reused afterwards. Each later answer
        // hands it the new model, and every answer passes the current module.
        if (playerController == null) {
            playerController = new MainPageVideoPlayerController(itemView.getContext(), model);
            playerController.setModule(module);
            xVideoPlayer.setController(playerController);
        } else {
            playerController.setVideoModel(model);
            playerController.setModule(module);
        }

        // 设置背景图
        Glide.with(itemView.getContext())
                .load(model.getVideoDefaultImg())
                .placeholder(R.color.color_image_placeholder)
                .into(playerController.imageView());
        Glide.with(itemView.getContext())
                .load(model.getBookLogoUrl())
                .placeholder(R.color.color_image_placeholder)
                .into((ImageView) itemView.findViewById(R.id.book_cover));
        ((TextView) itemView.findViewById(R.id.book_name)).setText(model.getBookName());
        ((TextView) itemView.findViewById(R.id.book_author)).setText(String.format("%s 著", model.getBookAuthor()));
    }

    @Override
    public void onRequestVideoModuleData(List<VideoListDetailModel> list) {
        // A null or empty answer is ignored, so the previous video stays in place.
        if (list != null && list.size() > 0) {
            currentVideo = list.get(0);
            initPlayer(currentVideo);
            if (refreshed && playerController != null) {
                playerController.start();
            }
        }
    }

    @Override
    public void onRequestModuleData(List<Book> list) {

    }

    @Override
    public void onRequestRefresh(List<Book> list) {

    }

    private class ClickedListener implements View.OnClickListener {

        private VideoViewHolder videoViewHolder;

        ClickedListener(VideoViewHolder videoViewHolder) {
            this.videoViewHolder = videoViewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the reader for the current book and sends both an analytics event and an
                // internal click report.
                case R.id.book_to_read:
                    // go to reader
                    if (currentVideo == null) {
                        return;
                    }
                    Router.with(itemView.getContext())
                            .uri("mango://" + "book.reader?bookId=" + currentVideo.getBookId()).go();

                    Map<String, String> map = new HashMap<>(16);
                    map.put("bookId", "" + currentVideo.getBookId());
                    MobclickAgent.onEvent(itemView.getContext(), "free_reading", map);

                    ReportPresenter.getInstance().reportClickEvent("点击免费阅读按钮",
                            String.valueOf(currentVideo.getBookId()),
                            String.valueOf(module.getModelType()),
                            module.getTitle());
                    break;
                case R.id.video_component_more: // 更多
                    Map<String, String> map1 = new HashMap<>(16);
                    map1.put("component_name", module.getTitle());
                    MobclickAgent.onEvent(itemView.getContext(), "more_button_click", map1);

                    ReportPresenter.getInstance().reportClickEvent("点击更多",
                            "视频列表页", module.getId() + "", "视频组件");

                    Router.with(itemView.getContext())
                            .uri("mango://" + "video.list.page")
                            .go();
                    break;
                case R.id.video_component_refresh: // 换一换
                    if (mPresenter != null) {
                        refreshed = true;
                        // Replacing "pageNo=1" with "pageNo=" sends the request with an empty page
                        // value. A later tap changes the URL only if "pageNo=1" still appears in
                        // it, and the next bind rebuilds the URL.
                        url = url.replace("pageNo=1", "pageNo=");
                        mPresenter.requestVideoModuleData(url);
                        ReportPresenter.getInstance().reportModuleRefreshClickEvent(module);
                    }
                    break;
                case R.id.book_box:
                case R.id.book_cover_box:
                    // 跳转详情
                    if (currentVideo == null) {
                        return;
                    }
                    // The play position is saved, keyed by the video URL, only while the video is
                    // playing, and this happens before the detail page is opened.
                    if (xVideoPlayer != null && xVideoPlayer.isPlaying()) {
                        XVideoUtil.savePlayPosition(v.getContext(), currentVideo.getVideoUrl(), xVideoPlayer.getCurrentPosition());
                    }

                    Router.with(itemView.getContext())
                            .uri("mango://" + "book.detail.page?bookId=" + currentVideo.getBookId()).go();
                    ReportPresenter.getInstance().reportModuleBookClickEvent(currentVideo.getBookId(), module);
                    break;
                default:
                    break;
            }
        }
    }
}
