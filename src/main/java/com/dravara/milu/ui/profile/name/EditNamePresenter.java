/*
 * Saves a modified UserInfo for the edit-name view. It checks connectivity and runs the modify
 * request on the io scheduler. It then delivers the outcome on the ui scheduler through the view
 * contract.
 */
package com.dravara.milu.ui.profile.name;

import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BasePresenter;
import com.selrelio.x.reader.utils.NetworkUtils;

public class EditNamePresenter<V extends IEditNameContract.IEditNameView> extends BasePresenter<V> implements
        IEditNameContract.IEditNamePresenter<V> {


    public EditNamePresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestSaveUserInfo(UserInfo userInfo) {
        // Offline, the view gets an error string resource and no request is made.
        if (!NetworkUtils.isAvailable()) {
            getMvpView().onError(R.string.network_error_toast);
            return;
        }

        // Added to the composite disposable so the subscription is disposed with it; status 1
        // counts as success and any other status reports false.
        getCompositeDisposable().add(getDataManager().requestModifyUserInfoEx(userInfo)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        response -> {
                            getMvpView().hideLoading();
                            getMvpView().onRequestSaveNickName(response.getStatus() == 1);
                        },
                        throwable -> {
                            // A failure goes only to onError and skips onRequestSaveNickName, so
                            // the view's saved flag keeps its earlier value.
                            getMvpView().onError((throwable == null) ? "修改昵称失败" : throwable.getMessage());
                        }
                )
        );
    }
}
