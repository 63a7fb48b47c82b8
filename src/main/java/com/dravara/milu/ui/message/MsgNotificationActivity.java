/*
 * Notification summary screen with one row for system messages and one for reward messages.
 * requestData creates the presenter on first use, reads the session id and asks for the summary.
 * onRestart calls loadData when the user comes back to the screen. onRequestMsgNotifications shows
 * the empty layout when both parts are null. Otherwise it shows each row that is present, with its
 * time, text and a badge when its count is positive. Tapping a row opens MessageDetailActivity
 * with the matching title string, which selects that screen's list kind.
 */
package com.dravara.milu.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.api.RUri;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.MessageNotification;
import com.dravara.milu.data.network.model.NotificationInfo;
import com.dravara.milu.ui.base.BaseReportActivity;

@RUri(uri = "mango://message.notify.detail")
public class MsgNotificationActivity extends BaseReportActivity implements MsgNotificationContract.IMsgNotificationView {

    @BindView(R.id.sys_msg_layout)
    RelativeLayout systemMsgLayout;

    @BindView(R.id.sys_msg_prompt)
    ImageView systemMsgPrompt;

    @BindView(R.id.sys_msg_time)
    TextView systemMsgTime;

    @BindView(R.id.sys_msg_desc)
    TextView systemMsgDesc;

    @BindView(R.id.reward_msg_layout)
    RelativeLayout rewardMsgLayout;

    @BindView(R.id.reward_msg_prompt)
    ImageView rewardMsgPrompt;

    @BindView(R.id.reward_msg_time)
    TextView rewardMsgTime;

    @BindView(R.id.reward_msg_desc)
    TextView rewardMsgDesc;

    /**
     * Read again on every requestData, so each refresh uses the session id the presenter returns
     * at that moment.
     */
    private String mSessionId;

    private MsgNotificationPresenter<MsgNotificationActivity> mPresenter;


    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.notifications));
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
    }

    /**
     * Layout shown by showEmptyDataView when neither part of the summary is present.
     */
    @Override
    protected int getEmptyDataLayoutId() {
        return R.layout.layout_empty_msgnotification;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notifications;
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Created on first use here rather than in initView, and kept afterwards so later
        // refreshes reuse the same presenter.
        if (null == mPresenter) {
            mPresenter = new MsgNotificationPresenter<>(this);
        }

        mSessionId = mPresenter.getSessionId();

        loadNotifyMessage();
    }

    private void loadNotifyMessage() {
        mPresenter.requestMsgNotifications(mSessionId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the screen comes back into view, so the rows show the latest summary after
        // the user returns from a detail list.
        loadData();
    }

    @Override
    public void onRequestMsgNotifications(MessageNotification messageNotification) {
        // Example: a system part with count 3 and a null reward part shows the system row with its
        // badge and hides the reward row.
        if (null == messageNotification.getSystemNotification() && null == messageNotification.getRewardNotification()) {
            showEmptyDataView();
        } else {
            showContent();
            NotificationInfo systemNotification = messageNotification.getSystemNotification();

            if (null != systemNotification) {
                systemMsgLayout.setVisibility(View.VISIBLE);
                // The badge shows only for a positive count; 0 or less hides it.
                if (systemNotification.getNum() > 0) {
                    systemMsgPrompt.setVisibility(View.VISIBLE);
                } else {
                    systemMsgPrompt.setVisibility(View.GONE);
                }
                systemMsgTime.setText(systemNotification.getTime());
                systemMsgDesc.setText(systemNotification.getContent());
            } else {
                systemMsgLayout.setVisibility(View.GONE);
            }

            NotificationInfo rewardNotification = messageNotification.getRewardNotification();
            if (null != rewardNotification) {
                rewardMsgLayout.setVisibility(View.VISIBLE);

                if (rewardNotification.getNum() > 0) {
                    rewardMsgPrompt.setVisibility(View.VISIBLE);
                } else {
                    rewardMsgPrompt.setVisibility(View.GONE);
                }

                rewardMsgTime.setText(rewardNotification.getTime());
                rewardMsgDesc.setText(rewardNotification.getContent());
            } else {
                rewardMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates only the system row from a single NotificationInfo, with the same rules as the
     * summary path but without switching to the empty layout.
     */
    @Override
    public void onRequestSystemMessagePre(NotificationInfo notificationInfo) {
        if (null != notificationInfo) {
            systemMsgLayout.setVisibility(View.VISIBLE);
            if (notificationInfo.getNum() > 0) {
                systemMsgPrompt.setVisibility(View.VISIBLE);
            } else {
                systemMsgPrompt.setVisibility(View.GONE);
            }
            systemMsgTime.setText(notificationInfo.getTime());
            systemMsgDesc.setText(notificationInfo.getContent());
        } else {
            systemMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reward counterpart of onRequestSystemMessagePre; it leaves the system row unchanged.
     */
    @Override
    public void onRequestRewardMessagePre(NotificationInfo notificationInfo) {
        if (null != notificationInfo) {
            rewardMsgLayout.setVisibility(View.VISIBLE);

            if (notificationInfo.getNum() > 0) {
                rewardMsgPrompt.setVisibility(View.VISIBLE);
            } else {
                rewardMsgPrompt.setVisibility(View.GONE);
            }

            rewardMsgTime.setText(notificationInfo.getTime());
            rewardMsgDesc.setText(notificationInfo.getContent());
        } else {
            rewardMsgLayout.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.sys_msg_layout, R.id.reward_msg_layout})
    public void onClick(View v) {
        // The title extra must be the same string MessageDetailActivity compares against, since
        // that comparison decides which list it loads.
        Intent intent = new Intent(mContext, MessageDetailActivity.class);
        switch (v.getId()) {
            case R.id.sys_msg_layout:
                intent.putExtra(MessageDetailActivity.INTENT_TITLE, getString(R.string.system_message));
                mContext.startActivity(intent);
                break;
            case R.id.reward_msg_layout:
                intent.putExtra(MessageDetailActivity.INTENT_TITLE, getString(R.string.reward_message));
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.msg_notification_page);
    }

}
