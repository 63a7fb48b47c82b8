/*
 * Base presenter that fetches module data through the data manager and forwards it to a module
 * view holder view. Each request method subscribes on the io scheduler, observes on the ui
 * scheduler, and adds the subscription to the base presenter's composite disposable. A response
 * with status 1 hides the loading indicator and goes to the matching view callback. Any other
 * status is passed to onErrorStatus, and the generic fetch-failed message is shown only when that
 * returns false. The three book requests share one data-manager call and differ only in which
 * callback they use and how they handle failure.
 */
package com.dravara.milu.ui.main.library.viewholder.presenter;

import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;
import com.dravara.milu.ui.main.library.viewholder.contract.IComponentViewHolderContract;

/**
 * ComponentViewHolderPresenter描述
 * 用于获取顶导模块数据(推荐组件)的责任链父类，其他子类需要继承此类
 */
public class ComponentViewHolderPresenter<V extends IComponentViewHolderContract.IComponentViewHolderViewer>
    extends BasePresenter<V> implements IComponentViewHolderContract.IComponentViewHolderPresenter<V> {

    public ComponentViewHolderPresenter(V mvpView) {
        super(mvpView);
    }

    /**
     * 刷新
     */
    @Override
    public void requestRefresh(String moduleId) {
        // This is the same data-manager call that requestLoadMore and requestModuleData make; only
        // the callback chosen below marks it as a refresh.
        getCompositeDisposable().add(
                getDataManager().requestModuleData(moduleId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                datas -> {
                                    getMvpView().hideLoading();
                                    // Status 1 is the only success value checked; for example,
                                    // status 0 skips the view callback and falls through to
                                    // onErrorStatus.
                                    if (datas.getStatus() == 1) {
                                        getMvpView().onRequestRefresh(datas.getData());
                                    } else {
                                        //非成功状态走统一的错误接口
                                        if (!onErrorStatus(datas.getStatus())) {
                                            getMvpView().onError(R.string.get_data_failed);
                                        }
                                    }
                                }, e -> {
                                    // On a stream error the view gets null instead of an error
                                    // message, and hideLoading is not called on this path.
                                    getMvpView().onRequestRefresh(null);
                                    LogTool.e(e.getMessage());
                                }));
    }


    /**
     * 加载更多
     * 获取顶导模块数据列表子类统一实现这个方法
     *
     * @param moduleId 模块id
     */
    @Override
    public void requestLoadMore(String moduleId) {
        getCompositeDisposable().add(
                getDataManager().requestModuleData(moduleId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                datas -> {
                                    getMvpView().hideLoading();
                                    if (datas.getStatus() == 1) {
                                        // The response's page count is forwarded along with the
                                        // list.
                                        getMvpView().onRequestLoadMore(datas.getData(), datas.getPages());
                                    } else {
                                        //非成功状态走统一的错误接口
                                        if (!onErrorStatus(datas.getStatus())) {
                                            getMvpView().onError(R.string.get_data_failed);
                                        }
                                    }
                                }, e -> {
                                    // Unlike refresh, a load-more failure shows the generic error
                                    // message rather than passing null to the view.
                                    getMvpView().onError(R.string.get_data_failed);
                                    LogTool.e(e.getMessage());
                                }));
    }

    /**
     * 模块数据刷新与加载更多合并的协议，根据情况可用
     */
    @Override
    public void requestModuleData(String moduleId) {
        getCompositeDisposable().add(
                getDataManager().requestModuleData(moduleId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                datas -> {
                                    getMvpView().hideLoading();
                                    if (datas.getStatus() == 1) {
                                        getMvpView().onRequestModuleData(datas.getData());
                                    } else {
                                        //非成功状态走统一的错误接口
                                        if (!onErrorStatus(datas.getStatus())) {
                                            getMvpView().onError(R.string.get_data_failed);
                                        }
                                    }
                                }, e -> {
                                    // Failure is handled as in refresh: the view receives null and
                                    // the loading indicator is left as is.
                                    getMvpView().onRequestModuleData(null);
                                    LogTool.e(e.getMessage());
                                }));
    }

    /**
     * 请求短视频模块数据
     */
    @Override
    public void requestVideoModuleData(String moduleId) {
        // This uses the data manager's separate video request, whose response data is a list of
        // video details rather than books.
        getCompositeDisposable().add(
                getDataManager().requestVideoModuleData(moduleId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                bean -> {
                                    getMvpView().hideLoading();
                                    if (bean.getStatus() == 1) {
                                        getMvpView().onRequestVideoModuleData(bean.getData());
                                    } else {
                                        //非成功状态走统一的错误接口
                                        if (!onErrorStatus(bean.getStatus())) {
                                            getMvpView().onError(R.string.get_data_failed);
                                        }
                                    }
                                }, e -> {
                                    getMvpView().onRequestVideoModuleData(null);
                                    LogTool.e(e.getMessage());
                                }));
    }
}
