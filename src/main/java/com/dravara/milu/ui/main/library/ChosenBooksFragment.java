/*
 * Drives one tab of the library screen (chosen, boy or girl, picked by an argument) as a
 * pull-to-refresh list whose first row is a banner and search header, followed by
 * presenter-supplied modules. The presenter fetches sign-in state, banners and modules, and calls
 * back into this view, which fills the banner and the list adapter. Scrolling fades the parent
 * fragment's toolbar from transparent to white, swaps title and status-bar font colours, and hides
 * the bottom navigation while moving down. When scrolling stops, it switches load-more on or off
 * and starts or stops video rows. Toolbar, sign and search icons live in the parent
 * LibraryFragment passed to the constructor.
 */
package com.dravara.milu.ui.main.library;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.statelayout.StateLayoutManager;
import com.dravara.common.utils.ColorUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.CommonRefreshHeader;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.banner.Banner;
import com.dravara.common.widget.banner.listener.OnBannerListener;
import com.dravara.common.widget.banner.transformer.DepthPageTransformer;
import com.dravara.milu.R;
import com.dravara.milu.banner.loader.GlideImageLoader;
import com.dravara.milu.data.network.model.BannerBean;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.ui.base.BaseStateFragment;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.main.library.adapter.ComponentAdapter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.dravara.milu.ui.main.library.viewholder.UserLikesViewHolder;
import com.dravara.milu.ui.main.library.viewholder.VideoViewHolder;
import com.dravara.milu.web.CommonWebPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精选页,男生页,女生页
 */

public class ChosenBooksFragment extends BaseStateFragment implements
        ChosenBooksContract.IChosenBooksView, OnBannerListener {

    /**
     * Filled by the generated ButterKnife binding when initView binds this fragment to its root
     * view.
     */
    @BindView(R.id.refresh_recycler_view)
    PullLoadRecyclerView pullLoadRecyclerView;

    /**
     * Search box, sign button and the fields below them come from the separately inflated header,
     * so they are looked up by hand in initHeader rather than bound.
     */
    private EditText mSearchEdt;

    //签到按钮
    private FrameLayout mSignIv;

    private ChosenBooksPresenter<ChosenBooksFragment> mPresenter;
    private ComponentSeizeAdapter multiSeizeAdapter;
    private Banner mBanner;
    private View viewBox;
    private LinearLayout search;
    /**
     * Scroll offset at which the toolbar becomes fully opaque; 0 means not yet computed, and it is
     * set on the first scroll once the header has been measured.
     */
    private int statusBarChangedTriggerDistance = 0;
    /**
     * Defaults to the chosen tab when no arguments are given.
     */
    private int mType = TYPE_CHOSEN;
    //搜索区域的高度
    private int searchZoneHeight = SizeUtils.dp2px(28);
    /**
     * Toolbar opacity from 0 (transparent) to 1 (white), updated on every scroll.
     */
    private float toolbarAlpha = 0;
    /**
     * Remembers which font colour was last sent to ImmersionBar, so it is re-initialised only when
     * the offset crosses the search zone, not on every scroll event.
     */
    private boolean switchStatusBarFontColor = false;
    public static final String EXTRA_TYPE = "page_type";
    private LibraryFragment fragment;

    public static final int TYPE_CHOSEN = 1;
    public static final int TYPE_BOY = 2;
    public static final int TYPE_GIRL = 3;

    /**
     * The parent fragment is required: toolbar, sign icon and search icon calls go through it
     * without null checks in most places.
     */
    public ChosenBooksFragment(LibraryFragment libraryFragment){
        fragment = libraryFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If arguments exist but lack the key, getInt yields 0, which matches no TYPE_ constant,
        // so getPageName falls back to its placeholder label.
        if (getArguments() != null) {
            mType = getArguments().getInt(EXTRA_TYPE);
        }
        mPresenter = new ChosenBooksPresenter<>(this);
    }


    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        // Stores the visible video's play state and pauses it so it does not keep playing off
        // screen.
        setVideoPlayerPaused(true);
    }

    @Override
    protected void onFragmentResume(boolean isVisibleToUser, boolean resume) {
        super.onFragmentResume(isVisibleToUser, resume);

        // Restores whatever play state was stored at the last pause.
        setVideoPlayerPaused(false);
    }

    @Override
    public String getPageName() {
        // Placeholder label used when mType is none of the three tab types.
        String name = "未知";
        switch (mType) {
            case TYPE_CHOSEN:
                name = mActivity.getString(R.string.chosen_book_fragment);
                break;
            case TYPE_BOY:
                name = mActivity.getString(R.string.boy_books_fragment);
                break;
            case TYPE_GIRL:
                name = mActivity.getString(R.string.girl_book_fragment);
                break;
        }
        return name;
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        // Hides the parent toolbar over the error view; onRequestBanner shows it again once
        // banners arrive.
        fragment.getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void initStateLayout() {
        // Both the general retry and the network retry share one button id and do the same thing:
        // show the loading view and load again.
        stateLayoutManager = StateLayoutManager.newBuilder(mActivity)
                .contentView(R.layout.fragment_chosen_books)
                .emptyDataView(R.layout.layout_empty_data)
                .errorView(R.layout.layout_error)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_networkerror)
                .retryViewId(R.id.tv_refresh_network)
                .netWorkErrorRetryViewId(R.id.tv_refresh_network)
                .onRetryListener(() -> {
                    showLoading();
                    loadData();
                }).onNetworkListener(() -> {
                    showLoading();
                    loadData();
                }).build();

    }

    /**
     * Expects the header layout inflated by initView; every view found here is null if the layout
     * lacks that id.
     */
    private void initHeader(View view) {
        viewBox = view.findViewById(R.id.view_bg);
        search = view.findViewById(R.id.ll_top_op);
        mSearchEdt = view.findViewById(R.id.edt_search);
        mSignIv = view.findViewById(R.id.iv_user_sign_icon);
        mBanner = view.findViewById(R.id.banner);
    }

    @Override
    public void initView(View view) {
        setUnBinder(ButterKnife.bind(this, view));

        // The header is inflated on its own and handed to the adapter as its first row, so it
        // scrolls with the list.
        View header = inflaterHeaderOrFooterAndBindClick(R.layout.component_header);
        initHeader(header);
        // Keeps the search box from grabbing focus on start, since taps on it open the search page
        // instead.
        search.clearFocus();

        //banner数据
        mBanner.setImages(new ArrayList<>())
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                //设置动画
                .setBannerAnimation(DepthPageTransformer.class)
                .setOnPageChangeListener(new Banner.OnPageChangeListenerAdapter() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Colour of the next page, wrapping to the first after the last: with 3
                        // banners, position 2 gives realPos 3, which wraps to 0.
                        int realPos = position + 1;
                        if (realPos >= mBanner.getBannerBeans().size()) {
                            realPos = 0;
                        }
                        String startBg = mBanner.getBannerBeans().get(position).getBgColor();
                        String endBg = mBanner.getBannerBeans().get(realPos).getBgColor();
                        // Pages without a background colour leave the current colour untouched.
                        if (TextUtils.isEmpty(startBg) || TextUtils.isEmpty(endBg)) {
                            return;
                        }
                        // Blends the two colours by how far the swipe has moved, e.g. offset 0.5
                        // gives the midpoint colour, painted on both the backing view and the
                        // header.
                        int color = ColorUtils.fractionColor(positionOffset, Color.parseColor(startBg), Color.parseColor(endBg));
                        viewBox.setBackgroundColor(color);
                        header.setBackgroundColor(color);
                    }
                }).start();

        ComponentAdapter adapter = new ComponentAdapter();
        multiSeizeAdapter = new ComponentSeizeAdapter(this);
        multiSeizeAdapter.setLoadMoreCompletedListener(completed -> pullLoadRecyclerView.loadCompleted(completed));
        multiSeizeAdapter.setHeader(header);
        adapter.setSeizeAdapters(multiSeizeAdapter);

        pullLoadRecyclerView.getHeader().setOnHeaderDragListener(new CommonRefreshHeader.OnHeaderDragListener() {
            @Override
            public void onPullChanged(int distance) {
                // Tells the parent whether the pull is still shorter than its own threshold less
                // 15 pixels.
                fragment.setTableGroupState(distance < (fragment.Distance() - 15));
                if (search == null) {
                    return;
                }
                // Hides the search bar once the list is pulled down more than 10dp so it does not
                // overlap the refresh header.
                if (distance > SizeUtils.dp2px(10)) {
                    search.setVisibility(View.INVISIBLE);
                } else {
                    search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPullReset() {
                search.setVisibility(View.VISIBLE);
            }
        });

        pullLoadRecyclerView.addRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {

            int totalDy;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //根据末尾条目开关加载更多
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPos = manager.findLastVisibleItemPosition();
                    // Only acts when the last visible row sits at the adapter's source item count;
                    // load-more stays on only while that row is a UserLikesViewHolder with more
                    // data to fetch.
                    if (lastItemPos == multiSeizeAdapter.getSourceItemCount()) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lastItemPos);
                        if (holder != null) {
                            if (holder instanceof UserLikesViewHolder) {
                                if (multiSeizeAdapter.hasMoreData()) {
                                    if (!pullLoadRecyclerView.getPullRefreshLayout().isLoadMoreEnable()) {
                                        pullLoadRecyclerView.getPullRefreshLayout().setLoadMoreEnable(true);
                                    }
                                } else {
                                    if (pullLoadRecyclerView.getPullRefreshLayout().isLoadMoreEnable()) {
                                        // Ends any pending load-more before disabling it, so the
                                        // footer does not stay in a loading state.
                                        pullLoadRecyclerView.loadCompleted(false);
                                        pullLoadRecyclerView.getPullRefreshLayout().setLoadMoreEnable(false);
                                    }
                                }
                            } else {
                                if (pullLoadRecyclerView.getPullRefreshLayout().isLoadMoreEnable()) {
                                    pullLoadRecyclerView.loadCompleted(false);
                                    pullLoadRecyclerView.getPullRefreshLayout().setLoadMoreEnable(false);
                                }
                            }
                        }

                    }
                    //可播放列表滚动停止，处理头尾播放状态
                    //头部播放列表目标
                    int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    RecyclerView.ViewHolder headVideoViewHolder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
                    if (headVideoViewHolder instanceof VideoViewHolder) {
                        VideoViewHolder videoViewHolder = (VideoViewHolder) headVideoViewHolder;
                        videoViewHolder.calPlayStates(false);
                    } else {
                        multiSeizeAdapter.notifyRecyclerViewScrollIdle();
                    }
                    //尾部播放列表目标
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    RecyclerView.ViewHolder lastVideoViewHolder = recyclerView.findViewHolderForAdapterPosition(lastVisibleItem);
                    if (lastVideoViewHolder instanceof VideoViewHolder) {
                        VideoViewHolder videoViewHolder = (VideoViewHolder) lastVideoViewHolder;
                        videoViewHolder.calPlayStates(true);
                    } else {
                        multiSeizeAdapter.notifyRecyclerViewScrollIdle();
                    }
                    //处理可播放的目标
                    int firstPlayerVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    RecyclerView.ViewHolder firstPlayerHolder = recyclerView.findViewHolderForAdapterPosition(firstPlayerVisibleItem);
                    if (firstPlayerHolder instanceof VideoViewHolder) {
                        VideoViewHolder videoViewHolder = (VideoViewHolder) firstPlayerHolder;
                        videoViewHolder.start();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Computed lazily because the header has no measured height before layout: a 404px
                // header with 4dp as 12px gives (404 - 12) / 2 = 196.
                if (statusBarChangedTriggerDistance <= 0) {
                    statusBarChangedTriggerDistance = (header.getMeasuredHeight() - SizeUtils.dp2px(4)) / 2;
                }
                totalDy = recyclerView.computeVerticalScrollOffset();
                if (totalDy <= statusBarChangedTriggerDistance) {
                    // Opacity grows linearly with the scroll offset: with a trigger of 196, an
                    // offset of 98 gives 0.5 and anything past 196 gives 1.
                    toolbarAlpha = totalDy / (float) statusBarChangedTriggerDistance;
                } else {
                    toolbarAlpha = 1;
                }
                // Blends fully transparent (0) towards white by the alpha, so the toolbar fades in
                // as the header scrolls away.
                int val = androidx.core.graphics.ColorUtils.blendARGB(0, ContextCompat.getColor(mActivity, R.color.white), toolbarAlpha);
                fragment.getToolbar().setBackgroundColor(val);
                // Within the search zone the title uses its over-banner colour and the status bar
                // gets light font; past it, the title switches and the font turns dark.
                if (totalDy <= searchZoneHeight) {
                    fragment.changeTitleColor(true);
                    if (!switchStatusBarFontColor) {
                        switchStatusBarFontColor = true;
                        ImmersionBar.with(ChosenBooksFragment.this).statusBarDarkFont(false).init();
                    }
                } else {
                    fragment.changeTitleColor(false);
                    if (switchStatusBarFontColor) {
                        switchStatusBarFontColor = false;
                        ImmersionBar.with(ChosenBooksFragment.this).statusBarDarkFont(true).init();
                    }
                }
                //向下滚动时隐藏底部导航栏
                if (dy > 0) {
                    ((MainActivity) mActivity).setBottomNavVisibility(false);
                } else {
                    ((MainActivity) mActivity).setBottomNavVisibility(true);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setInitialPrefetchItemCount(10);
        pullLoadRecyclerView.setLayoutManager(layoutManager);
        pullLoadRecyclerView.setAdapter(adapter);
        pullLoadRecyclerView.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh indicator is closed at once.
                if (!NetworkUtils.isConnected()) {
                    pullLoadRecyclerView.getPullRefreshLayout().refreshComplete();
                }
                if (mPresenter != null) {
                    // Old view holders are detached before the module list is requested again.
                    multiSeizeAdapter.detachViewHolder();
                    // The tab type is sent as a decimal string, e.g. TYPE_GIRL becomes "3".
                    mPresenter.requestComponents(String.format("%d", mType));
                    mPresenter.requestBanner(mType);
                }
            }

            @Override
            public void onLoadMore() {
                boolean isInvok = multiSeizeAdapter.loadMore();
                // When the adapter starts no load, the footer is closed here since no callback
                // will arrive.
                if (!isInvok) {
                    pullLoadRecyclerView.loadCompleted();
                }
            }
        });
        pullLoadRecyclerView.getRecyclerView().setNestedScrollingEnabled(false);
        pullLoadRecyclerView.getRecyclerView().setBackgroundColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Last opacity computed in onScrolled, between 0 and 1.
     */
    float getToolbarAlpha() {
        return toolbarAlpha;
    }

    private View inflaterHeaderOrFooterAndBindClick(@LayoutRes int resource) {
        // Inflated without a parent, so the XML root's layout params are dropped; the RecyclerView
        // params below give it full width and content height.
        View view = LayoutInflater.from(getContext()).inflate(resource, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void initImmersionBar() {
        // Starts with light status-bar font, which suits the coloured banner at the top of the
        // list.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.transparent)
                .navigationBarDarkIcon(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void initListener() {
        // One handler serves both sign buttons: a user not logged in is sent to login with a flag
        // to go on to the points centre, a logged-in user goes straight to the points centre.
        View.OnClickListener signOnClick = (View v) -> {
            reportPresenter.reportClickEvent("点击签到按钮", "精选页面", "");

            if (mPresenter != null) {
                if (!mPresenter.requestLoginStatus()) {
                    Router.with(mActivity)
                            .uri("mango://user.login?enter_points_center=true")
                            .go();
                } else {
                    Router.with(mActivity)
                            .uri("mango://point.center.page")
                            .go();
                }
            }
        };
        // signIv and searchIv on the parent must already exist when this runs, as they are used
        // without null checks.
        fragment.signIv.setOnClickListener(signOnClick);
        mSignIv.setOnClickListener(signOnClick);

        fragment.searchIv.setOnClickListener((View v) -> Router.with(getContext())
                .uri("mango://book.search.page")
                .go());

        // Opens search when a touch ends on the box; returning false leaves the touch to the
        // EditText's own handling.
        mSearchEdt.setOnTouchListener((v, event) -> {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                Router.with(getContext())
                        .uri("mango://book.search.page")
                        .go();
            }
            return false;
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The presenter may have been cleared by onDestroy, so it is rebuilt before the three
        // requests go out.
        if (mPresenter == null) {
            mPresenter = new ChosenBooksPresenter<>(this);
        }
        mPresenter.requestSignState();
        mPresenter.requestBanner(mType);
        mPresenter.requestComponents(String.format("%d", mType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches and drops the presenter; other callbacks check it for null afterwards.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }

    }

    @Override
    public void onRequestBanner(List<BannerBean> bannerList) {
        // Only a non-empty list shows the toolbar and replaces the banner images; otherwise the
        // old images stay and the miss is logged.
        if (bannerList != null && bannerList.size() > 0) {
            fragment.getToolbar().setVisibility(View.VISIBLE);
            mBanner.update(bannerList);
        } else {
            LogTool.e("request banner = null");
        }

    }

    @Override
    public void onRequestComponents(List<Module> list) {
        // The old list is cleared and the view notified before the new list is set.
        if (multiSeizeAdapter.getList().size() > 0) {
            multiSeizeAdapter.getList().clear();
            multiSeizeAdapter.notifyDataSetChanged();
        }
        // Inserts a Module made with 7 at index 1, or at 0 when the list is empty: 3 modules
        // become 4 with it second. The list is changed in place, so it must accept add.
        list.add(Math.min(1, list.size()), new Module(7));
        multiSeizeAdapter.setList(list);
        multiSeizeAdapter.notifyDataSetChanged();

        // Closes any running refresh or load-more now that the data is in.
        pullLoadRecyclerView.loadCompleted();
        search.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides both sign buttons, this fragment's header icon and the parent's, each skipped
     * if null.
     */
    private void setSignVisibility(boolean visibility) {
        if (mSignIv != null) {
            mSignIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        if (fragment != null && fragment.signIv != null) {
            fragment.signIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onRequestSignState(boolean enable) {
        // Inverted: an enabled sign state hides the sign buttons.
        setSignVisibility(!enable);
    }

    @Override
    public void OnBannerClick(BannerBean bannerBean) {
        // Reports the banner id as an analytics event and to the click reporter before navigating.
        Map<String, String> params = new HashMap<>(16);
        params.put("bannerid", String.valueOf(bannerBean.getId()));
        MobclickAgent.onEvent(mActivity.getContext(), "banner1_click", params);

        reportPresenter.reportClickEvent("点击banner", String.valueOf(bannerBean.getId()), "");

        // Type "0" opens book detail by book id, "1" opens a web page with the banner name and
        // url, "2" routes to the banner url only with a stored session id and to login otherwise;
        // any other type only reports the click.
        switch (bannerBean.getType()) {
            case "0":
                Intent intent = new Intent(mActivity, BookDetailActivity.class);
                intent.putExtra("bookId", bannerBean.getBookId());
                startActivity(intent);
                break;
            case "1":
                CommonWebPage.start(getContext(), bannerBean.getName(), bannerBean.getUrl());
                break;
            case "2":
                if (TextUtils.isEmpty(AppPreferencesHelper.getInstance().getSessionId())) {
                    Router.with(getContext())
                            .uri("mango://user.login")
                            .go();
                } else {
                    Router.with(mActivity)
                            .uri(bannerBean.getUrl())
                            .go();
                }
                break;
        }

    }

    @Override
    public void onBusEvent(BusEvent event) {

        // Event 6 carries a book name that becomes the search hint; event 3 carries a login flag;
        // event 9 hides the sign buttons.
        if (6 == event.getEventType()) {
            Bundle bundle = event.getData();
            String hint = bundle.getString("bookName");
            if (hint != null) {
                mSearchEdt.setHint(hint);
            }
        } else if (3 == event.getEventType()) {
            Bundle bundle = event.getData();
            if (bundle == null) {
                return;
            }
            final boolean isLogin = bundle.getBoolean("isLogin");
            // Logged out shows the sign buttons; logged in asks the presenter for the current sign
            // state instead.
            if (!isLogin) {
                setSignVisibility(true);
            } else {
                if (mPresenter != null) {
                    mPresenter.requestSignState();
                }
            }
        } else if (9 == event.getEventType()) {
            setSignVisibility(false);
        }


    }

    /**
     * Pausing stores the play status first and pauses only if playing, so a later resume can
     * restore the stored status exactly.
     */
    public void setVideoPlayerPaused(boolean paused) {
        VideoViewHolder holder = currentVisibleVideoViewHolder();
        if (holder == null) {
            return;
        }

        if (paused) {
            holder.storePlayStatus();
            if (holder.isPlaying()) {
                holder.pause();
            }
        } else {
            holder.restorePlayStatus();
        }
    }

    /**
     * Looks only at the first fully visible row; returns null unless the list and its layout
     * manager exist and that row is a video row.
     */
    private VideoViewHolder currentVisibleVideoViewHolder() {
        if (pullLoadRecyclerView == null) {
            return null;
        }
        LinearLayoutManager manager = (LinearLayoutManager) pullLoadRecyclerView.getLayoutManager();
        if (manager == null) {
            return null;
        }

        int position = manager.findFirstCompletelyVisibleItemPosition();
        RecyclerView.ViewHolder holder = pullLoadRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(position);
        if (holder instanceof VideoViewHolder) {
            return (VideoViewHolder) holder;
        }
        return null;
    }
}
