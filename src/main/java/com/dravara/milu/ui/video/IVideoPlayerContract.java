/*
 * Pairs the video player screen with its presenter. The presenter fetches the list for a video id
 * and keeps a first-visit flag, and the view receives the list.
 */
package com.dravara.milu.ui.video;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.VideoListDetailModel;

import java.util.List;

public interface IVideoPlayerContract {

    interface IVideoPlayerView extends MvpView {

        void onRequestVideoData(List<VideoListDetailModel> list);
    }

    interface IVideoPlayerPresenter<V extends IVideoPlayerView> extends MvpPresenter<V> {

        void requestVideoData(String conditions, int videoId);

        boolean firstView();

        void disableFirstView();
    }
}
