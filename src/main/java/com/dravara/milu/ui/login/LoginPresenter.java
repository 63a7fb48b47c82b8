/*
 * Runs each login-related request through the data manager, subscribing on the IO scheduler and
 * delivering results on the UI scheduler to the view. Every subscription is added to the composite
 * disposable obtained from the base presenter. Where a handler checks the response, a status of 1
 * counts as success; failures reach the view either through onError or through a false or null
 * result passed to its callback.
 */
package com.dravara.milu.ui.login;

import android.text.TextUtils;

import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.request.LoginModel;
import com.dravara.milu.ui.base.BasePresenter;
import com.selrelio.x.reader.utils.NetworkUtils;

public class LoginPresenter<V extends LoginContract.ILoginView> extends BasePresenter<V>
        implements LoginContract.ILoginPresenter<V> {

    public LoginPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestCheckWechatLoginStatus(String unionid, String openID,
                                              int login_between, String nickName) {
        getMvpView().showLoading();
        // The device IMEI, serial number and app version name are sent along with the WeChat ids,
        // login_between and nickname.
        getCompositeDisposable().add(getDataManager().requestCheckWeChatLoginStatus(DeviceUtils.getIMEI(getMvpView().getContext()),unionid, openID,
                login_between,nickName, DeviceUtils.getSerialNo(), AppUtils.getVersionName())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> {
                    getMvpView().hideLoading();
                    // Any status other than 1 goes to onErrorStatus first; login_error is shown
                    // only when that returns false, so statuses it handles produce no second
                    // message.
                    if (responseBean.getStatus() == 1){
                        getMvpView().onRequestCheckWechatLoginStatus(responseBean.getData(), unionid, openID, login_between, nickName);
                    }else {
                        if (!onErrorStatus(responseBean.getStatus())){
                            getMvpView().onError(R.string.login_error);
                        }
                    }
                }, throwable -> {
                    // Any thrown failure in the request or its mapping ends up here and is
                    // reported as login_error.
                    getMvpView().onError(R.string.login_error);
                }));
    }

    @Override
    public void requestSign() {
        final String sessionId = getDataManager().getSessionId();
        // With no network or no stored session id, no request is made and the view is simply told
        // the sign-in did not happen.
        if (!NetworkUtils.isAvailable() || TextUtils.isEmpty(sessionId)) {
            getMvpView().onRequestSign(false);
            return;
        }
        getCompositeDisposable().add(getDataManager().requestSign(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(booleanResponseBean -> {
                    // 签到完。
                    getMvpView().hideLoading();
                    if (booleanResponseBean.getStatus() == 1) {
                        // Only a data value equal to the string "1" counts as signed; any other
                        // value, including null, yields false.
                        getMvpView().onRequestSign("1".equals(booleanResponseBean.getData()));
                    } else {
                        // A non-1 status reports an error but leaves onRequestSign uncalled,
                        // unlike the failure path below, which does both.
                        getMvpView().onError("签到失败");
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                    getMvpView().onRequestSign(false);
                }));
    }

    @Override
    public void login(LoginModel loginModel) {
        getCompositeDisposable().add(getDataManager().requestLogin(loginModel)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(userInfoResponseBean -> {
                    getMvpView().hideLoading();
                    // Passes the response data on without looking at its status, so the view alone
                    // decides whether the login succeeded.
                    getMvpView().onRequestLogin(userInfoResponseBean.getData());
                }, throwable -> {
                    getMvpView().onError(R.string.login_error);
                }));
    }

    @Override
    public void getSmsCode(String mobile) {
        getCompositeDisposable().add(getDataManager().requestSmsCode(mobile)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(smsCodeResponseBean -> {
                    // Forwards only the status code, so a response is passed on even when its
                    // status is not 1.
                    getMvpView().onRequestGetSmsCode(smsCodeResponseBean.getStatus());
                }, throwable -> {
                    getMvpView().onError(R.string.send_verify_code_failed);
                }));
    }

    @Override
    public void sendInviteCode(String invite_code, String mobile_number) {
        getCompositeDisposable().add(getDataManager().requestSendInviteCode(invite_code, mobile_number)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> {
                    // Passes the response data string straight to the view without a status check.
                    getMvpView().onRequestSendInviteCode(responseBean.getData());
                }, throwable -> {
                    getMvpView().onError(R.string.send_invite_code_error);
                }));
    }

    @Override
    public void thirdLogin(String open_id, String union_id, String token, String nick_name) {
        // The first two parameters are passed to requestLoginByWechat in the order they are
        // received here.
        getCompositeDisposable().add(getDataManager().requestLoginByWechat(open_id, union_id, token, nick_name, DeviceUtils.getIMEI(getMvpView().getContext()),
                DeviceUtils.getSerialNo(), AppUtils.getVersionName())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(userInfoResponseBean -> {
                    getMvpView().hideLoading();
                    // A non-1 status is reported as onThirdLoginResult(null), so the view must
                    // treat a null user as a failed WeChat login, while thrown errors go to
                    // onError instead.
                    if (userInfoResponseBean.getStatus() == 1) {
                        getMvpView().onThirdLoginResult(userInfoResponseBean.getData());
                    } else {
                        // 失败了
                        getMvpView().onThirdLoginResult(null);
                    }
                }, throwable -> {
                    getMvpView().onError("微信登录失败");
                }));
    }
}
