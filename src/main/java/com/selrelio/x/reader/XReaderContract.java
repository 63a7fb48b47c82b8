/*
 * Declares the empty view and presenter contracts for the reader screen on top of the shared MVP
 * base types.
 */
package com.selrelio.x.reader;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

public interface XReaderContract {

    interface IXReaderView extends MvpView {
    }

    interface IXReaderPresenter<V extends IXReaderView> extends MvpPresenter {
    }
}
