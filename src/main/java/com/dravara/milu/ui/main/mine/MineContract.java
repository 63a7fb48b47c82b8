/*
 * Declares the view and presenter interfaces for the mine screen. The presenter requests message
 * counts, user info, login status, upgrade info and current points, each paired with a view
 * callback, plus an avatar URL update that has no callback.
 */
package com.dravara.milu.ui.main.mine;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.UpgradeInfo;
import com.dravara.milu.data.network.model.UserInfo;

/**
 * Description:我的模块契约接口管理
 */
public interface MineContract {

    /**
     * UI 顶层接口
     */
    interface IMineView extends MvpView {
        void onRequestMsgCounts(String data);

        void onRequestUserInfo(UserInfo data);

        void onRequestLoginStatus(boolean islogin);

        void onRequestUpgradeInfo(UpgradeInfo data);

        /**
         * Points arrive as a boxed Integer, so the value may be null.
         */
        void onRequestCurrentPoints(Integer data);
    }

    /**
     * Presenter 顶层接口
     */
    interface IMinePresenter<V extends MineContract.IMineView> extends MvpPresenter<V> {
        void requestMsgCounts();

        void requestUserInfo();

        void requestLoginStatus();

        void requestUpdateAvatarUrl(String avatarUrl);

        void requestUpgradeInfo(String versionName, String channelCode);

        void requestCurrentPoints(boolean forceUpdate);
    }
}
