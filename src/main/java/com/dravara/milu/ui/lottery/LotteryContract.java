/*
 * Declares the lottery MVP contract: a view with no extra methods and a presenter that requests a
 * share by URL.
 */
package com.dravara.milu.ui.lottery;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

public interface LotteryContract {
    interface ILotteryView extends MvpView {

    }

    interface ILotteryPresenter<V extends ILotteryView> extends MvpPresenter<V> {

        void requestSendShare(String url);
    }
}
