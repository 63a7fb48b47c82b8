/*
 * Declares both sides of the message detail screen. The presenter fetches system or reward
 * messages by page, page size and session id. The view receives each successful answer in the
 * matching callback.
 */
package com.dravara.milu.ui.message;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.MessageInfo;

public interface MessageDetailContract {

    interface IMessageDetailView extends MvpView {

        void onRequestSystemMessages(MessageInfo<MessageInfo.SystemMsg> messageInfo);

        void onRequestRewardMessages(MessageInfo<MessageInfo.RewardMsg> messageInfo);
    }

    interface IMessageDetailPresenter<V extends IMessageDetailView> extends MvpPresenter<V> {

        String getSessionId();

        void requestSystemMessages(int page, int pageSize, String sessionId);

        void requestRewardMessages(int page, int pageSize, String sessionId);

    }
}
