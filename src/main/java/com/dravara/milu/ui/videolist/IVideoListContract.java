/*
 * Defines the MVP pair for the video list. The presenter requests one page of search results by
 * order type, with or without a book name, and the view receives that page's items plus the total
 * page count used for load-more.
 */
package com.dravara.milu.ui.videolist;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.VideoListDetailModel;

import java.util.List;

public interface IVideoListContract {

    interface IVideoListView extends MvpView {

        void onRequestSearchVideoList(List<VideoListDetailModel> data, int pageCount);

    }

    interface IVideoListPresenter<V extends IVideoListView> extends MvpPresenter<V> {

        void requestSearchVideoList(String bookName,String orderType,int pageNo);
        void requestSearchVideoList(String orderType,int pageNo);

    }

}
