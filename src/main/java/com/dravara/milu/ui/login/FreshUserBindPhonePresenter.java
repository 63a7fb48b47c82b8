/*
 * Sends the bind-phone screen's three network requests through the data manager and reports each
 * result to the view. Each request runs on the io scheduler, delivers on the ui scheduler and is
 * added to the composite disposable. A status of 1 counts as success; other statuses and thrown
 * errors become view callbacks, which the activity uses to clear its in-flight flag.
 */
package com.dravara.milu.ui.login;

import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class FreshUserBindPhonePresenter<V extends FreshUserBindPhoneContract.ILoginView> extends BasePresenter<V> implements FreshUserBindPhoneContract.ILoginPresenter<V> {

    public FreshUserBindPhonePresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestBindPhone(String verifyCode, String phoneNum, String nickName, String avatar, int gender,String uid) {
        // Device IMEI, serial number and app version name are sent with the user's input; argument
        // order must match requestBindwechatLogin.
        getCompositeDisposable().add(getDataManager()
                                             .requestBindwechatLogin(verifyCode,
                                                     DeviceUtils.getIMEI(getMvpView().getContext()),
                                                     phoneNum,nickName,avatar,gender,
                                                     uid,
                                                     DeviceUtils.getSerialNo(),
                                                     AppUtils.getVersionName())
                                             .subscribeOn(getSchedulerProvider().io())
                                             .observeOn(getSchedulerProvider().ui())
                                             .subscribe(bean -> {
                                                 // Status 1 hands the user data to the view;
                                                 // otherwise the server message goes to onError,
                                                 // which in the activity clears doBinding so bind can
                                                 // be retried.
                                                 if (bean.getStatus() == 1) {
                                                     getMvpView().onRequestBindPhone(bean.getData());
                                                 } else {
                                                     getMvpView().onError(bean.getMessage());
                                                 }

                                             }, throwable -> {
                                                 // A thrown error is replaced by a fixed message, so
                                                 // the view never sees the exception itself.
                                                 getMvpView().onError("绑定手机号失败");
                                             }));
    }

    @Override
    public void requestWeChatLogin(String nickName, String avatar, String gender, String openId) {
        getCompositeDisposable().add(getDataManager()
                                             .requestLoginByWechat(nickName, avatar, gender, openId,
                                                     DeviceUtils.getIMEI(getMvpView().getContext()),
                                                     DeviceUtils.getSerialNo(),
                                                     AppUtils.getVersionName())
                                             .subscribeOn(getSchedulerProvider().io())
                                             .observeOn(getSchedulerProvider().ui())
                                             .subscribe(userInfoBeanResponseBean -> {
                                                 // Loading is hidden only on a response, not on a
                                                 // thrown error.
                                                 getMvpView().hideLoading();

                                                 int status = userInfoBeanResponseBean.getStatus();
                                                 if (status == 1) {
                                                     getMvpView().onRequestWeChatLogin(userInfoBeanResponseBean.getData());
                                                 } else {
                                                     // Unlike the bind request, a failed status sends
                                                     // null rather than the server message, and the view
                                                     // shows its own failure toast.
                                                     getMvpView().onRequestWeChatLogin(null);
                                                 }
                                             }, throwable -> {
                                                 getMvpView().onError("登录失败");
                                             }));
    }

    @Override
    public void getSmsCode(String phoneNumber) {
        getCompositeDisposable().add(getDataManager().requestSmsCode(phoneNumber)
                                              .subscribeOn(getSchedulerProvider().io())
                                              .observeOn(getSchedulerProvider().ui())
                                              .subscribe(bean -> {
                                                  // The status is passed through unchecked; the view
                                                  // decides what counts as success.
                                                  getMvpView().onRequestGetSmsCode(bean.getStatus());
                                              }, throwable -> {
                                                  // Uses the resource-id form of onError, not the
                                                  // String form that the activity overrides.
                                                  getMvpView().onError(R.string.send_verify_code_failed);
                                              }));
    }
}
