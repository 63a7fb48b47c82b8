/*
 * Pairs the answer screen's callback, which receives the points result, with the presenter call
 * that submits the finished quiz.
 */
package com.dravara.milu.ui.answer;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;

public interface AnswerContract {
    interface IAnswerView extends MvpView{
        void onRequestSendAnswerQuestion(Integer points);
    }

    interface IAnswerPresenter<V extends IAnswerView> extends MvpPresenter<V> {
        void requestSendAnswerQuestion();
    }
}
