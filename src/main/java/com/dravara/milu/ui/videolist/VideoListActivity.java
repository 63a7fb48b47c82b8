/*
 * Shows videos in a two-column pull-to-refresh grid with three sort tabs, and opens the player
 * when an item is tapped. A tab change or pull-to-refresh resets currentPageNo to 1, clears the
 * adapter and asks the presenter for page 1 with the current orderType. Load-more asks for the
 * next page until pageCount is reached. The presenter answers through onRequestSearchVideoList,
 * which appends the page and stores the server's page count. The presenter is created in
 * requestData and detached in onDestroy.
 */
package com.dravara.milu.ui.videolist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.general.api.RUri;
import com.google.android.material.tabs.TabLayout;
import com.dravara.common.event.BusEvent;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.video.VideoPlayerActivity;
import com.dravara.milu.ui.videolist.adapter.VideoListAdapter;
import com.dravara.milu.ui.videolist.spacedecoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：视频列表页
 */
@RUri(uri = "mango://video.list.page")
public class VideoListActivity extends BaseReportActivity implements IVideoListContract.IVideoListView
        , MultiItemTypeAdapter.OnItemClickListener<VideoListDetailModel> {

    /**
     * Boolean intent extra read into shouldFinished; when true, opening a video also finishes this
     * list.
     */
    public static final String EXTRA_FINISHED = "extra_finished";
    @BindView(R.id.tabLayout_video_list)
    TabLayout mTabLayout;
    @BindView(R.id.rv_video_list)
    PullLoadRecyclerView mVideoListRv;

    private VideoListAdapter videoListAdapter;
    private VideoListPresenter presenter;

    private boolean shouldFinished = false;//控制是否从视频播放页面进入视频列表页面
    private int currentPageNo = 1;//当前搜索结果页码
    /**
     * Sort order sent to the server: "0", "1" and "2" match tabs 0, 1 and 2.
     */
    private String orderType = "0";
    /**
     * Starts at 1, so load-more stops at page 1 until a response has stored the real page count.
     */
    private int pageCount = currentPageNo;

    @Override
    public String getPageName() {
        return getString(R.string.video_list_page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set while the base class's onCreate
        // runs.
        shouldFinished = getIntent().getBooleanExtra(EXTRA_FINISHED, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.title_video_list));
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.recommend));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.most_hot));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.newest));
        initListener();
        // The tab listener is attached before this select. Its onTabSelected uses videoListAdapter
        // and presenter, which are created only in initVideoListRv and requestData.
        mTabLayout.getTabAt(0).select();
        initVideoListRv();
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    orderType = "0";
                    reportPresenter.reportClickEvent("点击推荐", "", "");
                } else if (tab.getPosition() == 1) {
                    orderType = "1";
                    reportPresenter.reportClickEvent("点击最热", "", "");
                } else if (tab.getPosition() == 2) {
                    reportPresenter.reportClickEvent("点击最新", "", "");
                    orderType = "2";
                }
                // A new tab restarts paging: the list is cleared and page 1 is fetched with the
                // new order.
                currentPageNo = 1;
                videoListAdapter.clear();
                presenter.requestSearchVideoList(orderType, currentPageNo);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        presenter = new VideoListPresenter(this);
        presenter.requestSearchVideoList(orderType, currentPageNo);
    }

    private void initVideoListRv() {
        mVideoListRv.setLayoutManager(new GridLayoutManager(this.getContext()
                , 2));
        if (videoListAdapter == null) {
            videoListAdapter = new VideoListAdapter(this,
                    new ArrayList<>());
        }
        videoListAdapter.setOnItemClickListener(this);
        mVideoListRv.setAdapter(videoListAdapter);
        // Both columns (position % 2 of 0 or 1) get the same flags: offsets on sides 0 and 3 only.
        mVideoListRv.addItemDecoration(new GridItemDecoration(getContext(), 12f) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int position) {
                boolean[] result = new boolean[]{false, false, false, false};
                switch (position % 2) {
                    case 0:
                        result[0] = true;
                        result[3] = true;
                        break;
                    case 1:
                        result[0] = true;
                        result[3] = true;
                        break;
                }
                return result;
            }
        });

        mVideoListRv.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                currentPageNo = 1;
                videoListAdapter.clear();
                presenter.requestSearchVideoList(orderType, currentPageNo);
            }

            @Override
            public void onLoadMore() {
                // With pageCount 3, the next two load-mores request pages 2 and 3. After that,
                // loadCompleted(false) is called instead of making a request.
                if (currentPageNo < pageCount) {
                    currentPageNo++;
                    presenter.requestSearchVideoList(orderType, currentPageNo);
                } else {
                    mVideoListRv.loadCompleted(false);
                }
            }
        });
    }

    @Override
    public void onRequestSearchVideoList(List<VideoListDetailModel> data, int pageCount) {
        // A null page shows the empty view and leaves pageCount and the shown list as they were.
        if (data == null) {
            //空数据页
            showEmptyDataView();
            return;
        }
        // Skips a response that arrives before initVideoListRv has created the adapter.
        if (videoListAdapter == null) {
            return;
        }
        this.pageCount = pageCount;
        // setData appends the page to the shown list; a new tab or a refresh clears it before
        // page 1.
        videoListAdapter.setData(data);
        videoListAdapter.notifyDataSetChanged();
        if (mVideoListRv != null) {
            mVideoListRv.loadCompleted();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, VideoListDetailModel item) {
        // The player gets the item id and a flag marking that it was opened from this list.
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("videoId", item.getId());
        intent.putExtra("entrance_from_video_list", true);
        startActivity(intent);
        if (shouldFinished) {
            finish();
        }

        // Posted after startActivity and the optional finish.
        EventBus.getDefault().post(new BusEvent(4));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Sets a filter label's right arrow and text colour. toUp gives the up arrow with color_333333
     * text. Otherwise the label gets the completed down arrow with primaryOrange text when
     * isSelected, or the plain down arrow with color_333333 text when not. Context.getDrawable
     * needs Lollipop, so older versions go through Resources.getDrawable.
     */
    @SuppressWarnings("Duplicates")
    private void updateArrowStatus(boolean toUp, TextView textView, boolean isSelected) {
        if (textView == null) {
            return;
        }
        Drawable drawableRight = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (toUp) {
                drawableRight = getDrawable(R.mipmap.filter_arrow_up);
            } else {
                if (isSelected) {
                    drawableRight = getDrawable(R.mipmap.filter_arrow_down_completed);
                } else {
                    drawableRight = getDrawable(R.mipmap.filter_arrow_down);
                }
            }
        } else {
            if (toUp) {
                drawableRight = getResources().getDrawable(R.mipmap.filter_arrow_up);
            } else {
                if (isSelected) {
                    drawableRight = getResources().getDrawable(R.mipmap.filter_arrow_down_completed);
                } else {
                    drawableRight = getResources().getDrawable(R.mipmap.filter_arrow_down);
                }
            }
        }
        if (drawableRight == null) {
            return;
        }
        // setCompoundDrawables does not size the drawable itself, so bounds are set to its minimum
        // size first.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawableRight, null);

        if (toUp) {
            textView.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            if (isSelected) {
                textView.setTextColor(getResources().getColor(R.color.primaryOrange));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before requestData has created the
        // presenter.
        if (presenter != null) {
            presenter.onDetach();
            presenter = null;
        }
    }
}
