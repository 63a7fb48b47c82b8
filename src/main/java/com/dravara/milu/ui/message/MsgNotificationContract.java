/*
 * Declares both sides of the notification summary screen. The presenter asks, by session id, for
 * the whole summary or for the system or reward preview alone. The view receives the summary as a
 * MessageNotification and each preview as a NotificationInfo.
 */
package com.dravara.milu.ui.message;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.MessageNotification;
import com.dravara.milu.data.network.model.NotificationInfo;

public interface MsgNotificationContract {

    interface IMsgNotificationView extends MvpView {
        void onRequestMsgNotifications(MessageNotification messageNotification);

        void onRequestSystemMessagePre(NotificationInfo notificationInfo);

        void onRequestRewardMessagePre(NotificationInfo notificationInfo);
    }

    interface IMsgNotificationPresenter<V extends IMsgNotificationView> extends MvpPresenter<V> {

        void requestMsgNotifications(String sessionId);

        void requestSystemMessagePre(String sessionId);

        void requestRewardMessagePre(String sessionId);

    }
}
