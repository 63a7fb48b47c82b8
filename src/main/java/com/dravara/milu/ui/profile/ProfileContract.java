/*
 * Pairs the profile screen's callbacks with the presenter's requests. Each request answers through
 * its matching callback; for example, requestBindWechat answers through onRequestBindWechatResult.
 */
package com.dravara.milu.ui.profile;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.UserInfo;

public interface ProfileContract {
    interface IProfileView extends MvpView {

        /**
         * ProfileActivity treats a null userInfo as signed out.
         */
        void onRequestUserInfor(UserInfo userInfo);

        void onRequestBindWechatResult(boolean success);

        void onRequestModifyUserInfoResult(boolean success);

        void onRequestUpdateUserAvatar(String avatarUrl);

    }

    interface IProfilePresenter<V extends IProfileView> extends MvpPresenter<V> {

        void requestUserInfor();

        void requestBindWechat(String wechatName, String avatar, String gender, String openId);

        void requestModifyUserInfo(UserInfo userInfo);
    }
}
