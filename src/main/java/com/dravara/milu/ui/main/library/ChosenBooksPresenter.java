/*
 * Backs the chosen-books view with three server requests: sign state, banner and module index.
 * Each starts a data-manager call on the IO scheduler, gets the result on the UI scheduler, and
 * reports through the view's callbacks. A status of 1 means success. Any other status goes to
 * onErrorStatus first, and only if that returns false does the view get a fixed error string.
 * Every subscription is added to the composite disposable that the base presenter provides.
 */
package com.dravara.milu.ui.main.library;

import android.text.TextUtils;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;
import com.selrelio.x.reader.utils.NetworkUtils;

public class ChosenBooksPresenter<V extends ChosenBooksContract.IChosenBooksView> extends BasePresenter<V> implements ChosenBooksContract.IChosenBooksPresenter<V> {

    public ChosenBooksPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public boolean requestLoginStatus() {
        // Logged in means a non-empty session id is stored; both null and "" count as logged out.
        return !TextUtils.isEmpty(getDataManager().getSessionId());
    }

    @Override
    public void requestSignState() {
        String sessionId = getDataManager().getSessionId();
        // With no network or no session, the server is not asked and the view is told the user is
        // not signed, so it still gets an answer.
        if (!NetworkUtils.isAvailable() || TextUtils.isEmpty(sessionId)) {
            getMvpView().onRequestSignState(false);
            return;
        }
        getCompositeDisposable().add(getDataManager()
                .requestSignState(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseBean -> {
                    getMvpView().hideLoading();
                    if (baseResponseBean.getStatus() == 1) {
                        // Only a data value of exactly "1" counts as signed; any other value, null
                        // included, gives false.
                        getMvpView().onRequestSignState("1".equals(baseResponseBean.getData()));
                    } else if (!onErrorStatus(baseResponseBean.getStatus())) {
                        getMvpView().onError(R.string.get_sign_state_failed);
                    }
                }, throwable -> {
                    // A failed call shows the network error and also reports not signed, so the
                    // view is never left without a sign state.
                    getMvpView().onError(R.string.network_error_toast);
                    getMvpView().onRequestSignState(false);
                }));
    }

    @Override
    public void requestBanner(int banner_type) {
        // Unlike requestSignState, no network or session check is made before the call, and a
        // failure shows the throwable's own message rather than a fixed string.
        getCompositeDisposable().add(getDataManager()
                .requestBanner(banner_type)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseBean -> {
                    getMvpView().hideLoading();
                    if (baseResponseBean.getStatus() == 1) {
                        getMvpView().onRequestBanner(baseResponseBean.getData());
                    } else if (!onErrorStatus(baseResponseBean.getStatus())) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> {
                    getMvpView().onError(throwable.getLocalizedMessage());
                }));
    }

    @Override
    public void requestComponents(String moduleId) {
        // The session id comes straight from the preferences singleton here, not from the data
        // manager, and is sent along with the device IMEI read through the view's context.
        getCompositeDisposable().add(getDataManager()
                .requestModuleIndex(moduleId, AppPreferencesHelper.getInstance().getSessionId(),
                        DeviceUtils.getIMEI(getMvpView().getContext()))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(moduleBean -> {
                    getMvpView().hideLoading();
                    if (moduleBean.getStatus() == 1) {
                        // Logs the whole module data at error level under a fixed tag before
                        // handing it to the view.
                        LogTool.e("devtag", "Module:" + moduleBean.getData().toString());
                        getMvpView().onRequestComponents(moduleBean.getData());
                    } else if (!onErrorStatus(moduleBean.getStatus())) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }
}
