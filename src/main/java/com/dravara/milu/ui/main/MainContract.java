/*
 * Pairs the presenter request for a patch location, keyed by channel and version, with the view
 * callback that receives it.
 */
package com.dravara.milu.ui.main;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

public interface MainContract {

    interface IMainPresenter<V extends IMainView> extends MvpPresenter<V> {

        void requestFixZipUrl(String channel, String version);

    }

    interface IMainView extends MvpView {

        void onRequestFixZipUrl(String fixZipUrl);

    }
}
