/*
 * Defines the splash screen's MVP contract: an empty view interface, and a presenter that adds
 * requestInit.
 */
package com.dravara.milu.ui.splash;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

public interface SplashContract {

    interface ISplashView extends MvpView {

    }

    interface ISplashPresenter<V extends ISplashView> extends MvpPresenter<V> {

        void requestInit();
    }
}
