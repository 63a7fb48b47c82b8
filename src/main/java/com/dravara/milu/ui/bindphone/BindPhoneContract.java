/*
 * Defines both sides of the phone-binding screen: the presenter takes bind, SMS-code and
 * invite-code requests and answers through the matching view callbacks.
 */
package com.dravara.milu.ui.bindphone;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.BindPhoneBean;
import com.dravara.milu.data.network.model.UserInfo;

public interface BindPhoneContract {

    interface IBindPhonePresenter<V extends IBindPhoneView> extends MvpPresenter<V> {

        void bind(BindPhoneBean bindPhoneBean);

        void getSmsCode(String phoneNumber);

        void sendInviteCode(String phoneNumber, String inviteCode);
    }

    interface IBindPhoneView extends MvpView {

        void onBindResult(UserInfo userInfo);

        /**
         * Receives the raw response status; BindPhoneActivity treats 1 as success.
         */
        void onRequestGetSmsCode(int code);

        void onRequestSendInviteCode(String statusBean);
    }

}
