/*
 * Defines the contract between the login screen and its presenter: the presenter's methods start
 * network requests, and the view's methods receive their results on the view side.
 */
package com.dravara.milu.ui.login;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.request.LoginModel;

public interface LoginContract {

    interface ILoginView extends MvpView {

        /**
         * Receives the response status of the SMS request rather than any data, leaving the view
         * to decide what each status means.
         */
        void onRequestGetSmsCode(int code);

        void onRequestSendInviteCode(String data);

        void onRequestLogin(UserInfo userInfo);

        void onRequestSign(boolean signed);

        void onThirdLoginResult(UserInfo userInfo);

        /**
         * Besides the returned user, the view gets back the same WeChat ids, flag and nickname
         * that were passed to the presenter's status check.
         */
        void onRequestCheckWechatLoginStatus(UserInfo userInfo, String openID, String unionId, int login_between, String nickname);
    }

    interface ILoginPresenter<V extends ILoginView> extends MvpPresenter<V> {

        void getSmsCode(String mobile);

        void sendInviteCode(String inviteCode, String mobile);

        void login(LoginModel loginModel);

        void requestSign();

        void thirdLogin(String unionid, String openID, String accessToken, String nickName);
        /**
         *  检测微信登录的状态
         * @param unionid
         * @param openID
         * @param login_between
         */
        void requestCheckWechatLoginStatus(String unionid, String openID, int login_between, String nickName);
    }
}
