/*
 * Pairs the reading-preference screen with its presenter: the screen asks for the saved
 * preferences or sends a new comma-joined set, and the presenter answers through the two
 * callbacks.
 */
package com.dravara.milu.ui.habit;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.UserPrefs;

public interface IReadingHabitContract {
    interface IReadingHabitViewer extends MvpView {

        void onRequestSetReadPrefs(boolean success);

        void onRequestGetReadPrefs(UserPrefs userPrefs);
    }

    interface IReadingHabitPresenter<V extends IReadingHabitViewer> extends MvpPresenter<V> {

        void requestSetReadingPrefs(String userPrefs);

        void requestGetReadingPrefs();
    }
}
