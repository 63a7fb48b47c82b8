/*
 * Declares the contract between the bind-phone screen and its presenter: the presenter sends bind,
 * WeChat login and SMS-code requests, and the view receives each result.
 */
package com.dravara.milu.ui.login;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.UserInfo;

/**
 * 微信登录  绑定手机号
 */

interface FreshUserBindPhoneContract {
    interface ILoginPresenter<V extends ILoginView> extends MvpPresenter<V> {

        void requestBindPhone(String verifyCode, String phoneNum, String nickName, String avatar,int gender,String openId);

        void requestWeChatLogin(String nickName, String avatar, String gender, String openId);

        void getSmsCode(String phoneNumber);
    }

    interface ILoginView extends MvpView {

        void onRequestBindPhone(UserInfo userInfo);

        void onRequestWeChatLogin(UserInfo userInfo);

        /**
         * Receives the raw server status; the activity treats 1 as sent.
         */
        void onRequestGetSmsCode(int status);
    }
}
