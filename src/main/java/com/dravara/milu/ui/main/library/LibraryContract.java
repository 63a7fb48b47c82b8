/*
 * Pairs the library view, which receives sign-state and sign-result callbacks, with its presenter,
 * which checks login and starts sign-state and sign requests.
 */
package com.dravara.milu.ui.main.library;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

interface LibraryContract {
    interface IBookLibraryView extends MvpView {
        void onRequestSignState(boolean signState);

        void onRequestSign(boolean signResult);

    }

    interface IBookLibraryPresenter<V extends IBookLibraryView> extends MvpPresenter<V> {
        void requestSignState();

        boolean requestLoginStatus();

        void requestSign();

    }

}
