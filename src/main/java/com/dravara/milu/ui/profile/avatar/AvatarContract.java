/*
 * Declares the avatar screen's view callbacks, for the upload result and the current avatar, and
 * the presenter requests behind them.
 */
package com.dravara.milu.ui.profile.avatar;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

public interface AvatarContract {
    interface IAvatarView extends MvpView {
        void onRequestUploadAvatar(String msg);

        void onRequestUserAvatar(String userAvatar);
    }

    interface IAvatarPresenter<V extends IAvatarView> extends MvpPresenter<V> {

        void requestUserAvatar();

        void requestUploadAvatar(String imgPath);

        void requestUploadAvatarEx(String imgPath);
    }
}
