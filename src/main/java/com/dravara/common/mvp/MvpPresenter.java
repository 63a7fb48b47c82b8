package com.dravara.common.mvp;

/**
 * A screen's presenter; the screen detaches it when it goes away.
 */
public interface MvpPresenter<V extends MvpView> {

    void onDetach();
}
