/*
 * Declares the presenter and view pair for module view holders: each of the four presenter
 * requests takes a module id, and the view has one matching callback per request, receiving either
 * a book list or a video list.
 */
package com.dravara.milu.ui.main.library.viewholder.contract;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.VideoListDetailModel;

import java.util.List;

/**
 * ComponentViewHolder 模块UI契约接口
 * 包含两个内部接口，Viewer与 Presenter
 */
public interface IComponentViewHolderContract {

    /**
     * 以下接口定义的方法，事实上责任链子类都需要实现，具体请看子类
     * @param <V> IComponentViewHolderViewer
     */
    interface IComponentViewHolderPresenter<V extends IComponentViewHolderViewer> extends MvpPresenter<V> {
        void requestRefresh(String moduleId);

        void requestLoadMore(String moduleId);

        void requestModuleData(String moduleId);

        void requestVideoModuleData(String moduleId);
    }

    /**
     * 当有多个 ViewHolder 同时给该View赋值时，只重载自己模块需要的方法，不要全部重载
     */
    interface IComponentViewHolderViewer extends MvpView {

        void onRequestRefresh(List<Book> data);

        /**
         * ComponentViewHolderPresenter passes the response's page count here together with the new
         * books.
         */
        void onRequestLoadMore(List<Book> data, int pages);

        void onRequestModuleData(List<Book> data);

        /**
         * ComponentViewHolderPresenter also calls this, onRequestRefresh and onRequestModuleData
         * with null when the request fails, so implementations must handle a null list.
         */
        void onRequestVideoModuleData(List<VideoListDetailModel> video);
    }
}
