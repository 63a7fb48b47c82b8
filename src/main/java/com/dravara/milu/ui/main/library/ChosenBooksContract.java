/*
 * Defines the contract between the chosen-books screen's view and its presenter. The presenter
 * requests components, banners and sign state and checks login status, and the view receives the
 * components, banners and sign state through its matching onRequest callbacks.
 */
package com.dravara.milu.ui.main.library;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.BannerBean;
import com.dravara.milu.data.network.model.Module;

import java.util.List;

public interface ChosenBooksContract {

  interface IChosenBooksView extends MvpView {

    void onRequestComponents(List<Module> datas);

    void onRequestBanner(List<BannerBean> datas);

    void onRequestSignState(boolean check);
  }

  interface IChosenBooksPresenter<V extends IChosenBooksView> extends MvpPresenter<V> {

    void requestComponents(String adConfig);

    boolean requestLoginStatus();

    void requestSignState();

    void requestBanner(int channelId);
  }
}
