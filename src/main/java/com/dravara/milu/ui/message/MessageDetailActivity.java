/*
 * Shows one message list, either system or reward, chosen by comparing the title extra with the
 * system_message and reward_message strings. onCreate reads the title before the base class runs,
 * and initView builds the adapter and a paging scroll listener. requestData then loads page 1
 * through the presenter. Each answer arrives in onRequestSystemMessages or
 * onRequestRewardMessages, which store the page count and append rows to mMessages, the list the
 * adapter reads. The scroll listener asks for later pages, 4 messages each, until the page count
 * is reached.
 */
package com.dravara.milu.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.general.api.RParam;
import com.general.api.RUri;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.common.widget.rv.listener.LoadMoreOnScrollListener;
import com.dravara.milu.R;
import com.dravara.milu.bean.MessageBean;
import com.dravara.milu.data.network.model.MessageInfo;
import com.dravara.milu.ui.base.BaseReportActivity;

import java.util.ArrayList;
import java.util.List;

@RUri(uri = "mango://message.detail", params = {@RParam(name = MessageDetailActivity.INTENT_TITLE)})
public class MessageDetailActivity extends BaseReportActivity implements MessageDetailContract.IMessageDetailView {

    // Extra key for the list title. Its value must equal the system_message or reward_message
    // string, or no request is ever made and the list stays empty.
    public static final String INTENT_TITLE = "title";

    @BindView(R.id.rv_message)
    RecyclerView mMessageRv;

    // Shared by the adapter and both result callbacks. Rows are only appended, never cleared, so
    // pages pile up in the order their answers arrive.
    private List<MessageBean> mMessages = new ArrayList<>();

    private CommonAdapter<MessageBean> mAdapter;

    private String mSessionId;

    // Page count from the most recent answer, which caps paging in onLoadMore. It starts at 0, so
    // any positive page number is refused until the first answer arrives.
    private int mPages;

    private MessageDetailPresenter<MessageDetailActivity> mPresenter;

    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so mTitle is already set if the base class calls initToolbar
        // or initView from there.
        mTitle = getIntent().getStringExtra(INTENT_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        mPresenter = new MessageDetailPresenter<>(this);
        mAdapter = new CommonAdapter<MessageBean>(mContext, R.layout.item_message, mMessages) {
            @Override
            protected void convert(ViewHolder holder, MessageBean messageBean, int position) {
                ImageView messageAvatar = holder.getView(R.id.message_avatar);
                // Only the avatar depends on the list kind; time and content come from the row's
                // MessageBean for either kind.
                if (getString(R.string.system_message).equals(mTitle)) {
                    Glide.with(mContext).load(ContextCompat.getDrawable(mContext, R.mipmap.ic_sys_notification)).into(messageAvatar);
                } else if(getString(R.string.reward_message).equals(mTitle)){
                    Glide.with(mContext).load(ContextCompat.getDrawable(mContext, R.mipmap.ic_reward_avatar)).into(messageAvatar);
                }
                holder.setText(R.id.message_time, messageBean.getTime());
                holder.setText(R.id.message_content, messageBean.getContent());
            }

            @Override
            public int getItemCount() {
                // Counts straight from mMessages, so rows appended by the callbacks appear after
                // notifyDataSetChanged.
                return mMessages.size();
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        // Leaves 15 dp between message rows.
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, SizeUtils.dp2px(15));

        mMessageRv.addItemDecoration(decoration);

        mMessageRv.setLayoutManager(layoutManager);

        mMessageRv.setAdapter(mAdapter);

        mMessageRv.addOnScrollListener(new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Example: with mPages = 3, requests for pages 2 and 3 go out and a request for
                // page 4 is dropped. Later pages reuse the session id that loadMessage stored.
                if (currentPage <= mPages) {
                    if (getString(R.string.system_message).equals(mTitle)) {
                        mPresenter.requestSystemMessages(currentPage, 4, mSessionId);
                    } else if (getString(R.string.reward_message).equals(mTitle)){
                        mPresenter.requestRewardMessages(currentPage, 4, mSessionId);
                    }
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadMessage();
    }

    private void loadMessage() {

        // Fetched once per load and reused by the paging listener. If it is empty, no request is
        // made and the list stays empty.
        mSessionId = mPresenter.getSessionId();

        if (!TextUtils.isEmpty(mSessionId)) {
            if (getString(R.string.system_message).equals(mTitle)) {
                mPresenter.requestSystemMessages(1, 4, mSessionId);
            } else if (getString(R.string.reward_message).equals(mTitle)){
                mPresenter.requestRewardMessages(1, 4, mSessionId);
            }
        }

    }

    @Override
    public void onRequestSystemMessages(MessageInfo<MessageInfo.SystemMsg> info) {

        // The page count is updated even when the data is null or empty; in that case only the
        // notify below runs.
        mPages = info.getPages();

        if (null!= info.getData() && info.getData().size() > 0) {
            for (MessageInfo.SystemMsg messageInfo : info.getData()) {
                MessageBean messageBean = new MessageBean();
                messageBean.setTime(messageInfo.getTime());
                messageBean.setContent(messageInfo.getMessageContent());

                LogTool.v("message content:" + messageInfo.getMessageContent());

                mMessages.add(messageBean);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestRewardMessages(MessageInfo<MessageInfo.RewardMsg> info) {
        // Same flow as the system path, except that a reward row's content comes from getMsg.
        mPages = info.getPages();

        if (null!= info.getData() && info.getData().size() > 0) {
            for (MessageInfo.RewardMsg messageInfo : info.getData()) {
                MessageBean messageBean = new MessageBean();
                messageBean.setTime(messageInfo.getTime());
                messageBean.setContent(messageInfo.getMsg());
                mMessages.add(messageBean);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return getString(R.string.message_detail_page);
    }
}
