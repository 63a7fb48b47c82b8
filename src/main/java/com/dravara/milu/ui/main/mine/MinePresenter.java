/*
 * Loads data for the mine page through the data manager and hands the results back to the view.
 * Each network call reads the stored session id, runs on the io scheduler, delivers on the ui
 * scheduler, and is added to the presenter's CompositeDisposable. Results go to the view's
 * matching on... callback, and each method reports failures in its own way. Login status is
 * answered at once from the stored session id without any request.
 */
package com.dravara.milu.ui.main.mine;

import android.text.TextUtils;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class MinePresenter<V extends MineContract.IMineView> extends BasePresenter<V> implements MineContract.IMinePresenter<V> {

    public MinePresenter(V view) {
        super(view);
    }

    /**
     * 获取用户信息
     */
    @Override
    public void requestUserInfo() {
        // On success, loading is hidden before the user info is passed on; on failure, only
        // showError is called.
        getCompositeDisposable().add(getDataManager()
                .requestUserInfor(AppPreferencesHelper.getInstance().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(loginResponseResponseBean -> {
                                    getMvpView().hideLoading();
                                    getMvpView().onRequestUserInfo(loginResponseResponseBean.getData());
                                },
                                throwable -> getMvpView().showError()
                        ));

    }

    /**
     * 获取消息数量
     */
    @Override
    public void requestMsgCounts() {
        getCompositeDisposable().add(getDataManager()
                .requestMsgCounts(AppPreferencesHelper.getInstance().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(msgCountsBean -> {
                            // A response with any status other than 1 is dropped with no callback,
                            // so the view keeps its previous message counts.
                            if (msgCountsBean.getStatus() == 1) {
                                getMvpView().onRequestMsgCounts(msgCountsBean.getData());
                            }
                        },
                        throwable -> getMvpView().onError(R.string.network_error_toast)));
    }

    /**
     * 升级信息
     */
    @Override
    public void requestUpgradeInfo(String version, String channel) {
        // version and channel are passed through unchanged, and the data is forwarded without a
        // status check, unlike requestMsgCounts.
        getCompositeDisposable().add(getDataManager()
                .requestUpgradeInfo(version, channel)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> getMvpView().onRequestUpgradeInfo(responseBean.getData()),
                        throwable -> getMvpView().onError(R.string.network_error_toast)));
    }

    /**
     * 当前的登录状态
     */
    @Override
    public void requestLoginStatus() {
        //sessionId不为空表示已登录
        getMvpView().onRequestLoginStatus(!TextUtils.isEmpty(AppPreferencesHelper.getInstance().getSessionId()));
    }

    /**
     * 更新用户头像
     */
    @Override
    public void requestUpdateAvatarUrl(String avatarUrl) {
        // Subscribes with no handlers, so neither success nor failure reaches the view.
        getCompositeDisposable().add(getDataManager()
                .requestUpdateAvatar(AppPreferencesHelper.getInstance().getSessionId(), avatarUrl)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe());
    }

    /**
     * 获取当前积分，失败时按需提示或仅记录日志
     */
    @Override
    public void requestCurrentPoints(boolean showErrorToast) {
        getCompositeDisposable().add(getDataManager()
                .requestCurrentPoints(AppPreferencesHelper.getInstance().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(pointsBeanResponseBean -> getMvpView().onRequestCurrentPoints(pointsBeanResponseBean.getData()), throwable -> {
                    // With showErrorToast false, a failure is only logged and the view gets no
                    // callback at all; with true, it gets a fixed message string.
                    if (showErrorToast) {
                        getMvpView().onError("获取积分失败!");
                    } else {
                        LogTool.e(throwable);
                    }
                }));
    }
}
