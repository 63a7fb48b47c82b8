/*
 * Defines the feedback screen's contract: after a submission the view receives a status code, and
 * the presenter sends a feedback model and fetches an upload signature for given content.
 */
package com.dravara.milu.ui.feedback;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.request.FeedbackModel;

public interface FeedbackContract {
    interface IFeedbackView extends MvpView {
        void onRequestFeedback(int statusCode);
    }

    interface IFeedbackPresenter<V extends IFeedbackView> extends MvpPresenter<V> {
        void requestFeedback(FeedbackModel model);
        String requestOssToken(String content);
    }
}
