/*
 * Sends the screen's requests through the data manager on the io scheduler and delivers each
 * result to the view on the ui scheduler. Every subscription is added to the composite disposable
 * held by the base presenter. Successful responses go to the matching view callback, and failures
 * go to onError with either the server message or a fixed text.
 */
package com.dravara.milu.ui.bindphone;

import com.dravara.milu.R;
import com.dravara.milu.data.network.model.BindPhoneBean;
import com.dravara.milu.ui.base.BasePresenter;

public class BindPhonePresenter<V extends BindPhoneContract.IBindPhoneView> extends BasePresenter<V>
        implements BindPhoneContract.IBindPhonePresenter<V> {

    public BindPhonePresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void bind(BindPhoneBean bindPhoneBean) {
        getCompositeDisposable().add(
                getDataManager()
                        .requestBindPhone(bindPhoneBean)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                            // Only status 1 counts as a successful bind; any other status sends
                            // the server's message to onError, which also clears the view's
                            // pending flag.
                            if (response.getStatus() == 1) {
                                getMvpView().onBindResult(response.getData());
                            } else {
                                getMvpView().onError(response.getMessage());
                            }
                        }, throwable -> getMvpView().onError("绑定手机号失败"))
        );
    }

    @Override
    public void getSmsCode(String phoneNumber) {
        getCompositeDisposable().add(
                getDataManager()
                        .requestSmsCode(phoneNumber)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                response -> {
                                    // The status is passed on unchanged; the view decides what it
                                    // means.
                                    getMvpView().onRequestGetSmsCode(response.getStatus());
                                },
                                throwable -> {
                                    getMvpView().onError(R.string.send_verify_code_failed);
                                }
                        )
        );
    }

    /**
     * Both arguments go to requestSendInviteCode in the order received, and the response data goes
     * to onRequestSendInviteCode.
     */
    @Override
    public void sendInviteCode(String code, String openId) {
        getCompositeDisposable().add(
                getDataManager()
                        .requestSendInviteCode(code, openId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                            getMvpView().onRequestSendInviteCode(response.getData());
                        }, throwable -> {
                            getMvpView().onError(R.string.send_invite_code_error);
                        })
        );
    }
}
