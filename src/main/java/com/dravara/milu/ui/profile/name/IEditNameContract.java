/*
 * Pairs the edit-name view with its presenter: the presenter takes the UserInfo to save, and the
 * view is told through onRequestSaveNickName whether it was saved.
 */
package com.dravara.milu.ui.profile.name;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.UserInfo;

public interface IEditNameContract {

    interface IEditNameView extends MvpView{

        void onRequestSaveNickName(boolean isSave);

    }

    interface IEditNamePresenter<V extends IEditNameView> extends MvpPresenter<V>{

        void requestSaveUserInfo(UserInfo userInfo);
    }
}
