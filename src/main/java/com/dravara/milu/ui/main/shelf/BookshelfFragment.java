/*
 * Shows the user's bookshelf as a three-column grid with a full-width first entry, and switches to
 * an empty view with a paged list of recommended books when the shelf has no books. loadData asks
 * ShelfPresenter for shelf data, and the presenter answers through the onRequest callbacks, which
 * pick the content or empty state and refill the adapters. An edit mode, entered from the toolbar
 * popup, lets books be selected and deleted through a bar that lives in the host MainActivity; the
 * selection count, select-all flag and pending ids are fields shared by the click handlers, the
 * popups and the delete callback. Opening a book plays a cover flip and page scale on
 * MainActivity's overlay views, starts the reader when they end, and plays them in reverse when
 * the page resumes.
 */
package com.dravara.milu.ui.main.shelf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.dravara.common.event.BusEvent;
import com.dravara.common.statelayout.StateLayoutManager;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.SystemBarUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.animation.ContentScaleAnimation;
import com.dravara.milu.animation.Rotate3DAnimation;
import com.dravara.milu.bean.BookShelfData;
import com.dravara.milu.common.RecyclerViewSpacesItemDecoration;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.data.network.model.BookShelfDataModel;
import com.dravara.milu.ui.base.BaseStateFragment;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.main.shelf.adapter.NewBookshelfAdapter;
import com.dravara.milu.ui.main.shelf.adapter.ShelfRvDecoration;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.ui.readrecord.WeeklyReadActivity;
import com.dravara.milu.ui.search.SearchActivity;
import com.selrelio.x.reader.model.local.ReadSettingManager;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架Fragment
 */
@SuppressLint("NonConstantResourceId")
public class BookshelfFragment extends BaseStateFragment implements ShelfContract.IShelfView, Animation.AnimationListener {
    /**
     * Toolbar colour while a non-empty shelf is scrolled to its very top.
     */
    private static final int DEFAULT_VIEW_COLOR = Color.TRANSPARENT;
    /**
     * Toolbar colour once scrolled past TRANSLATE_HEIGHT, and always while the shelf is empty.
     */
    private static final int DEFAULT_BOUNCY_TOP_COLOR = Color.WHITE;
    /**
     * Scroll distance in pixels over which the toolbar fades from transparent to white; at 175 px
     * scrolled the alpha is 175 / 350 * 255 + 0.5 = 128.
     */
    private static final int TRANSLATE_HEIGHT = 350;
    /**
     * The views below are bound by ButterKnife in initView and are null before that, which is why
     * onBusEvent checks mSignLayout before using it.
     */
    @BindView(R.id.fl_toolbar)
    FrameLayout mToolbar;
    @BindView(R.id.tv_select_all)
    TextView mAllSelectedTv;
    @BindView(R.id.tv_manage_finished)
    TextView mManageFinishedTv;
    @BindView(R.id.iv_shelf_search)
    ImageView mSearchIv;
    @BindView(R.id.iv_shelf_more)
    ImageView mMoreIv;
    @BindView(R.id.iv_shelf_sign)
    ImageView mSignIv;
    @BindView(R.id.tv_shelf_title)
    TextView mTitleTv;
    @BindView(R.id.fl_shelf_sign)
    FrameLayout mSignLayout;
    @BindView(R.id.bookshelf_loading)
    RelativeLayout mLoadingLayout;
    @BindView(R.id.rv_bookshelf)
    PullZoomRecyclerView mShelfRv;
    /**
     * Created on the first loadData call; onBusEvent skips its reloads while this is still null.
     */
    private ShelfPresenter<BookshelfFragment> mPresenter;
    /**
     * Set by onRequestBookShelfData; it keeps the scroll listener from turning the toolbar
     * transparent, and makes the manage entry show a hint instead of entering edit mode.
     */
    private boolean isShelfEmpty = false;
    private NewBookshelfAdapter mShelfAdapter;
    /**
     * True from entering edit mode in the popup until the finish button, a pause or an empty
     * reload closes it; item taps then toggle selection instead of opening books.
     */
    private boolean isInEditMode = false;
    /**
     * Whether the select-all button currently offers to cancel; flipped by that button and
     * recomputed from the count by updateSelectAllState.
     */
    private boolean isSelectedAll = false;
    // 书架管理页面删除按钮
    private ViewGroup mDeleteContainer = null;
    /**
     * Label inside the delete bar, found together with mDeleteContainer and null until
     * showDelBtnOrNot first runs.
     */
    private TextView mDeleteTv;
    /**
     * Number of selected books, kept by hand: tap handlers add or subtract one, select-all sets it
     * to the adapter's data size, and every updateShelfEditMode call and each successful delete
     * reset it to 0.
     */
    private int mDeleteCounts = 0;
    // 待删除的书籍
    private List<Integer> mBookIdsToDelete = new ArrayList<>();
    /**
     * Built once in showPopMenu and reused, so a tap on the more icon can tell whether it is
     * showing and dismiss it.
     */
    private BasePopupView mPopMenu;
    /**
     * The empty data view itself, cast once in initEmptyShelf.
     */
    private PullRefreshLayout emptyRefreshLayout;
    /**
     * Also marks that the empty view's scroll listener and list have been set up; initEmptyShelf
     * runs that setup only while this is null.
     */
    private RecyclerView mPopularBooksRv;
    private BaseQuickAdapter<Book, BaseViewHolder> recommendAdapter;
    /**
     * Page of recommendations last loaded; reset to 1 for each empty shelf, replaced by the
     * server's page number, and raised when the empty view is scrolled to its end.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the server, used to stop paging.
     */
    private int pages = 1;
    /**
     * Backing list of recommendAdapter; it is filled and cleared in place and the adapter is
     * notified afterwards.
     */
    private List<Book> recommendBooks = new ArrayList<>();
    /**
     * 3D动画
     */
    private Rotate3DAnimation threeDAnimation;
    /**
     * 缩放动画
     */
    private ContentScaleAnimation scaleAnimation;
    /**
     * Book tapped last, read by onAnimationEnd to launch the reader.
     */
    private BookShelfDataModel willOpenBook;
    /**
     * False while the open animation plays, true once the reader is launched; onFragmentResume
     * uses it to play the animation in reverse, and the next end callback sets it back and hides
     * the overlays.
     */
    private boolean isOpenBook = false;

    /**
     * Both the generic retry and the network retry show the loading layer and call loadData again,
     * which checks connectivity first.
     */
    @Override
    protected void initStateLayout() {
        stateLayoutManager = StateLayoutManager.newBuilder(mActivity).contentView(R.layout.layout_bookshelf_content)
                .emptyDataView(R.layout.layout_shelf_empty)
                .errorView(R.layout.layout_error)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_networkerror)
                .retryViewId(R.id.tv_refresh_network)
                .netWorkErrorRetryViewId(R.id.tv_refresh_network)
                .onRetryListener(() -> {
                    // 重试监听回调
                    showLoading();
                    loadData();
                }).onNetworkListener(() -> {
                    //网络链接时候 回调 重新进行链接
                    showLoading();
                    loadData();
                })
                .build();

    }

    @Override
    protected void initBaseView(View view) {
        // Inflates the page layout into the given view and puts the state layout's root into its
        // shelf container, relying on stateLayoutManager already being built by initStateLayout.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_bookshelf, (ViewGroup) view, true);
        FrameLayout container = rootView.findViewById(R.id.shelf_container);
        container.addView(stateLayoutManager.getRootLayout());
    }

    @Override
    public void initView(View view) {
        // Binding has to come before initShelfRv, which uses the bound mShelfRv.
        setUnBinder(ButterKnife.bind(this, view));
        initShelfRv();
    }

    @Override
    public void initListener() {
        // mShelfRv 的滚动监听
        mShelfRv.getRecyclerView().getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The grid's manager is a GridLayoutManager, which extends LinearLayoutManager, so
            // this cast holds.
            RecyclerView.LayoutManager layoutManager = mShelfRv.getRecyclerView().getLayoutManager();
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleChildView != null) {
                int itemHeight = firstVisibleChildView.getHeight();
                // Estimates scrolled distance as the first visible position times that child's
                // height plus how far the child sits above the top; e.g. position 0 with top -120
                // gives 120, an alpha of 87 below.
                int scrollHeight = itemHeight * firstVisibleItemPosition - firstVisibleChildView.getTop();
                // Any scroll past the top switches to dark icons; below TRANSLATE_HEIGHT the white
                // background fades in linearly, beyond it the toolbar is solid white.
                if (scrollHeight > 0) {
                    updateTitleLayout(true);
                    if (scrollHeight <= TRANSLATE_HEIGHT) {
                        mToolbar.setBackgroundColor(Color.argb((int) ((float) scrollHeight / TRANSLATE_HEIGHT * 255 + 0.5f), 255, 255, 255));
                    } else {
                        mToolbar.setBackgroundColor(DEFAULT_BOUNCY_TOP_COLOR);
                    }
                } else if (!isShelfEmpty) {
                    mToolbar.setBackgroundColor(DEFAULT_VIEW_COLOR);
                    updateTitleLayout(false);
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // titleBar(mToolbar) has ImmersionBar make room for the status bar above the toolbar; dark
        // status icons suit the white toolbar.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .titleBar(mToolbar)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true).init();
    }

    /**
     * The adapter is kept across calls and only created when missing. Position 0 is a featured
     * entry that spans all three columns and is handled through its own child views rather than
     * the item click; each later position is one grid cell.
     */
    private void initShelfRv() {
        if (mShelfAdapter == null) {
            mShelfAdapter = new NewBookshelfAdapter(mActivity);
        }
        mShelfAdapter.setPullZoomView(mShelfRv);
        mShelfAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Item clicks on position 0 are ignored; its cover and read button are handled by the
            // child click listener below.
            if (position == 0) {
                // 第一项不响应点击
                return;
            }
            BookShelfDataModel itemData = (BookShelfDataModel) adapter.getData().get(position);
            // In edit mode a tap flips the item's selection and moves the count by one, then
            // refreshes the delete label and the select-all text; otherwise it starts the open
            // animation from the tapped view.
            if (isInEditMode) {
                if (!itemData.isSelected()) {
                    mDeleteCounts += 1;
                    mShelfAdapter.setShelfItemSelectMode(position, true);
                } else {
                    mDeleteCounts -= 1;
                    mShelfAdapter.setShelfItemSelectMode(position, false);
                }
                updateDeleteText();
                updateSelectAllState();
            } else {
                //普通模式下打开书籍
                openAnimation(view, (BookShelfDataModel) adapter.getData().get(position));
            }
        });
        // Child clicks of the featured entry: the cover behaves like a normal item tap, while the
        // read button reports the click and opens the book even in edit mode.
        mShelfAdapter.setOnItemChildClickListener((itemView, view, position, entity) -> {
            if (view.getId() == R.id.first_book_cover) {
                // 编辑态下批量删除
                if (isInEditMode) {
                    if (!entity.isSelected()) {
                        mDeleteCounts += 1;
                        mShelfAdapter.setShelfItemSelectMode(position, true);
                    } else {
                        mDeleteCounts -= 1;
                        mShelfAdapter.setShelfItemSelectMode(position, false);
                    }
                    updateDeleteText();
                    updateSelectAllState();
                } else {
                    openAnimation(itemView, entity);
                }
            } else if (view.getId() == R.id.tv_first_book_read_action) {
                reportPresenter.reportClickEvent("点击开始阅读", String.valueOf(entity.getBookId()), getPageName());
                openAnimation(itemView, entity);
            }
        });
        mShelfRv.getRecyclerView().addItemDecoration(new ShelfRvDecoration(SizeUtils.dp2px(16)));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        mShelfRv.setLayoutManager(layoutManager);
        // The add footer leads to the library through pickBook; set as flow, it is laid out as one
        // grid cell after the books instead of a full-width row.
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.item_shelf_add, null);
        footerView.setOnClickListener((v) -> {
            pickBook();
        });
        mShelfAdapter.addFooterView(footerView);
        mShelfAdapter.setFooterViewAsFlow(true);
        // Position 0 takes all 3 spans of the grid set above; everything else takes 1.
        mShelfAdapter.setGridSpanSizeLookup((gridLayoutManager, viewType, position) -> {
            if (position == 0) {
                return 3;
            }
            return 1;
        });
        mShelfRv.setAdapter(mShelfAdapter);
    }

    @Override
    protected void loadData() {
        // The presenter is made lazily here, so loadData must run before any presenter callback or
        // bus reload can happen.
        if (mPresenter == null) {
            mPresenter = new ShelfPresenter<>(this);
        }
        // Offline, the loading layer is hidden and the network error view shown; that view's retry
        // listener calls back into loadData.
        if (isNetworkConnected()) {
            // 联网加载书架数据
            mPresenter.getShelfData();
        } else {
            hideLoading();
            showNetworkError();
        }
    }

    @Override
    public void onRequestSignState(boolean isSigned) {
        // The sign entry is visible only while the user has not signed.
        mSignLayout.setVisibility(isSigned ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestBookShelfData(BookShelfData shelfData) {
        // Null or empty data takes the empty branch.
        List<BookShelfDataModel> bookShelfDataModels = shelfData.getDataModels();
        if (bookShelfDataModels != null && bookShelfDataModels.size() > 0) {
            isShelfEmpty = false;
            showContent();
            mShelfAdapter.setNewData(bookShelfDataModels);
            // If the user was editing when data reloaded, edit mode is set up again: the count
            // returns to 0, select-all to its start text, and the new items enter edit mode with
            // nothing selected.
            if (isInEditMode) {
                isSelectedAll = false;
                updateShelfEditMode(true);
                mShelfAdapter.setShelfEditModeWithOutSelectState(true);
                updateDeleteText();
            }
        } else {
            // An empty shelf cannot be edited, so edit mode and the delete bar are closed first,
            // which also re-enables the host's radio group.
            if (isInEditMode) {
                isSelectedAll = false;
                isInEditMode = false;
                updateShelfEditMode(false);
                showDelBtnOrNot(View.GONE);
            }
            isShelfEmpty = true;
            // The grid is cleared and notified, then the empty view is shown and recommendations
            // are requested from page 1.
            mShelfAdapter.getData().clear();
            mShelfAdapter.notifyDataSetChanged();
            // 书架为空的情况显示空视图
            showEmptyShelf();
            // 请求热门书籍
            pageNo = 1;
            mPresenter.requestRecommendBooks(0, pageNo, 10, 3);
        }
    }

    @Override
    public void onRequestDeleteBookshelf(boolean isSuccess) {
        // On success the count and pending ids are reset and the shelf is fetched again; that
        // reply refreshes the grid and, when still editing, re-enters edit mode with nothing
        // selected.
        if (isSuccess) {
            toast("删除成功");
            mDeleteCounts = 0;
            mBookIdsToDelete.clear();
            // 成功删除书籍
            mPresenter.requestBookShelfData();
        } else {
            // The ids go with the failed request, so a later delete sends only what is selected then.
            mBookIdsToDelete.clear();
            toast("删除失败");
        }
    }

    @Override
    public void onRequestRecommendBooks(BookDatas<List<Book>> bookDatas) {
        // Only a status of 1 with a non-empty page shows the recommendation block; any other reply
        // hides it.
        if (bookDatas.getStatus() == 1 && bookDatas.getData().size() > 0) {
            stateLayoutManager.getRootLayout().findViewById(R.id.ll_hot_recommend).setVisibility(View.VISIBLE);
            // The page number comes from the reply; page 1 replaces the list while later pages
            // append to it.
            pageNo = bookDatas.getPageNo();
            pages = bookDatas.getPages();
            if (pageNo == 1) {
                // 第一页时清除原始数据
                recommendBooks.clear();
            }
            recommendBooks.addAll(bookDatas.getData());
            recommendAdapter.notifyDataSetChanged();
        } else {
            stateLayoutManager.getRootLayout().findViewById(R.id.ll_hot_recommend).setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onFragmentPause() {
        // Leaving the page closes edit mode and hides the delete bar, which also re-enables the
        // host's radio group, so no half-finished selection survives.
        super.onFragmentPause();
        updateShelfEditMode(false);
        showDelBtnOrNot(View.GONE);
    }

    @Override
    protected void onFragmentResume(boolean isVisibleToUser, boolean hasCreateView) {
        super.onFragmentResume(isVisibleToUser, hasCreateView);
        // Returning from the reader: both animations are reversed and played again on the
        // overlays; when they end, onAnimationEnd finds isOpenBook set and hides the overlays.
        if (isOpenBook) {
            scaleAnimation.reverse();
            threeDAnimation.reverse();
            getMainActivity().mFirst.clearAnimation();
            getMainActivity().mFirst.startAnimation(threeDAnimation);

            getMainActivity().mContent.clearAnimation();
            getMainActivity().mContent.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onBusEvent(BusEvent event) {
        Bundle data = event.getData();
        // Event types 1, 20 and 22 reload the shelf; 3 carries a login flag; 9 hides the sign
        // entry. Each step checks for null, since the presenter is created in loadData and the
        // views are bound in initView.
        switch (event.getEventType()) {
            case 1:
            case 20:
            case 22:
                // 更新书架数据
                if (mPresenter != null)
                    mPresenter.requestBookShelfData();
                break;

            case 3:
                if (data != null) {
                    // After login the sign state is requested; after logout the sign entry is
                    // shown again. Either way the shelf is reloaded.
                    boolean isLogin = data.getBoolean("isLogin");
                    if (isLogin) {
                        if (mPresenter != null) {
                            mPresenter.requestSignState();
                        }
                    } else {
                        if (mSignLayout != null) {
                            mSignLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
                if (mPresenter != null) {
                    mPresenter.requestBookShelfData();
                }
                break;

            case 9:
                if (mSignLayout != null) {
                    mSignLayout.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.tv_select_all, R.id.tv_manage_finished, R.id.iv_shelf_more, R.id.iv_shelf_search, R.id.fl_shelf_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shelf_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.tv_select_all:
                // 全选还是取消全选
                isSelectedAll = !isSelectedAll;
                // Select-all toggles between every item and none, setting the count to the data
                // size or to 0; with 6 items the label then reads with 6.
                mAllSelectedTv.setText(isSelectedAll ? R.string.cancel_select_all : R.string.select_all);
                if (isSelectedAll) {
                    mShelfAdapter.setBooksAllSelectState(true);
                    // The data holds the books only (the featured one included), so all of them
                    // make the count.
                    mDeleteCounts = mShelfAdapter.getData().size();
                } else {
                    mShelfAdapter.setBooksAllSelectState(false);
                    mDeleteCounts = 0;
                }
                updateDeleteText();
                break;

            case R.id.tv_manage_finished:
                updateShelfEditMode(false);
                showDelBtnOrNot(View.GONE);
                break;

            case R.id.iv_shelf_more:
                // The more menu and the sign entry both need a connection; without one a toast is
                // shown and nothing opens.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.makeToast("请检查网络是否连接!").show();
                    return;
                }
                // A second tap on the more icon closes the popup if it is showing.
                if (mPopMenu != null && mPopMenu.isShow()) {
                    mPopMenu.dismiss();
                } else {
                    showPopMenu();
                }
                break;
            case R.id.fl_shelf_sign:
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.makeToast("请检查网络是否连接!").show();
                    return;
                }
                reportPresenter.reportClickEvent("点击签到按钮", getPageName(), "");
                // An empty session id is taken as not logged in: the user goes to login with a
                // flag to continue to the points center, otherwise straight to the sign page.
                if (TextUtils.isEmpty(mPresenter.getSessionId())) {
                    // 去登录页
                    Router.with(mActivity).uri("mango://user.login?enter_points_center=true").go();
                } else {
                    // 去签到页面
                    Router.with(mActivity).uri("mango://point.center.page").go();
                }
                break;

            default:
                break;
        }
    }

    /*
         * 展示空视图
         * */
    private void showEmptyShelf() {
        // Switches to the empty state: solid white toolbar with dark icons, edit buttons hidden,
        // search and more shown, then the empty view's lists are set up.
        showEmptyDataView();
        mToolbar.setBackgroundColor(DEFAULT_BOUNCY_TOP_COLOR);
        updateTitleLayout(true);
        mAllSelectedTv.setVisibility(View.GONE);
        mSearchIv.setVisibility(View.VISIBLE);
        mManageFinishedTv.setVisibility(View.GONE);
        mMoreIv.setVisibility(View.VISIBLE);
        // 初始化空视图的UI
        initEmptyShelf();
    }

    /**
     * 初始化空视图
     */
    private void initEmptyShelf() {
        // The empty data view's root must be a PullRefreshLayout for this cast.
        View emptyView = stateLayoutManager.getEmptyDataView();
        if (emptyRefreshLayout == null) {
            emptyRefreshLayout = (PullRefreshLayout) emptyView;
        }
        // The header is set and the refresh listener replaced on every call; a pull just finishes
        // after one second and loads nothing.
        emptyRefreshLayout.setHeaderView(LayoutInflater.from(mActivity).inflate(R.layout.common_fresh_header, null));
        emptyRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 延迟一秒结束刷新
                emptyRefreshLayout.postDelayed(() -> emptyRefreshLayout.refreshComplete(), 1000);
            }

            @Override
            public void onLoading() {

            }
        });
        // First call: the scroll listener, header padding and recommendation list are set up once.
        // Later calls only empty the old recommendations, so the page-1 reply requested by
        // onRequestBookShelfData fills the list fresh.
        if (mPopularBooksRv == null) {
            NestedScrollView scrollView = emptyView.findViewById(R.id.empty_shelf_scroll);
            LinearLayout loadingLayout = emptyView.findViewById(R.id.ll_loading);
            TextView finishedTv = emptyView.findViewById(R.id.tv_load_finished);
            scrollView.setNestedScrollingEnabled(true);
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                // The bottom is reached when scrollY equals content height minus viewport height;
                // e.g. 3000 px of content in an 1800 px view gives 1200.
                if (scrollY == scrollViewMeasuredHeight - v.getMeasuredHeight()) {
                    // 加载更多书籍
                    pageNo++;
                    // pageNo is raised before the check; with pages 3, reaching the bottom on page
                    // 3 makes it 4, so the finished label shows and no request goes out.
                    if (pageNo <= pages) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        finishedTv.setVisibility(View.GONE);
                        mPresenter.requestRecommendBooks(0, pageNo, 10, 3);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        finishedTv.setVisibility(View.VISIBLE);
                    }
                }
            });
            View topLayout = emptyView.findViewById(R.id.ll_empty_shelf_header);
            // Top padding of the status bar height keeps the header below the status bar.
            topLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(mActivity), 0, 0);
            initPopularBooksRv();
        } else {
            if (recommendAdapter != null) {
                recommendBooks.clear();
                recommendAdapter.notifyDataSetChanged();
            }
        }
        // 空视图点击去书城按钮
        emptyView.findViewById(R.id.tv_go_library).setOnClickListener(v -> pickBook());
    }

    // 初始化推荐书籍列表
    private void initPopularBooksRv() {
        // The list is found in the state layout's root; its nested scrolling is off so the outer
        // NestedScrollView scrolls it with the header and receives the bottom-reached events.
        mPopularBooksRv = stateLayoutManager.getRootLayout().findViewById(R.id.rv_hot_recommend);
        mPopularBooksRv.setNestedScrollingEnabled(false);
        mPopularBooksRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mPopularBooksRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(RecyclerViewSpacesItemDecoration.ORIENTATION.TOP, SizeUtils.dp2px(19), true));
        // The adapter wraps recommendBooks directly, which is why onRequestRecommendBooks and
        // initEmptyShelf change that list and then notify.
        recommendAdapter = new BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_hot_recommend_book, recommendBooks) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Book item) {
                ImageView imageView = helper.getView(R.id.hot_recommend_book_cover);
                Glide.with(mActivity).load(item.getBookLogoUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5))))
                        .into(imageView);
                helper.setText(R.id.hot_recommend_book_name, item.getBookName());
                // The score is formatted into the book_score string resource.
                helper.setText(R.id.hot_recommend_book_score, String.format(getResources().getString(R.string.book_score), item.getBookScore()));
                helper.setText(R.id.hot_recommend_book_author, item.getBookAuthor());
                helper.setText(R.id.hot_recommend_book_desc, item.getBookSummary());
                helper.setText(R.id.hot_recommend_book_type, item.getCategoryStr());
            }
        };
        // Tapping a recommendation opens BookDetailActivity with the book's id under "bookId".
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            Book books = (Book) adapter.getData().get(position);
            int bookId = books.getId();
            Intent intent = new Intent(mActivity, BookDetailActivity.class);
            intent.putExtra("bookId", bookId);
            startActivity(intent);
        });
        mPopularBooksRv.setAdapter(recommendAdapter);
    }

    /*
     * 更新标题栏状态
     * */
    private void updateTitleLayout(boolean normal) {
        // true gives dark icons and text for a white toolbar; false gives white ones for the
        // transparent toolbar at the top of the shelf.
        if (normal) {
            mSearchIv.setImageResource(R.mipmap.ic_search_black);
            mAllSelectedTv.setTextColor(getResources().getColor(R.color.color_333333));
            mTitleTv.setTextColor(getResources().getColor(R.color.color_333333));
            mMoreIv.setImageResource(R.mipmap.ic_shelf_more_black);
            mSignIv.setImageResource(R.mipmap.icon_sign);
            mManageFinishedTv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            mSearchIv.setImageResource(R.mipmap.ic_search_white);
            mAllSelectedTv.setTextColor(getResources().getColor(android.R.color.white));
            mTitleTv.setTextColor(getResources().getColor(android.R.color.white));
            mMoreIv.setImageResource(R.mipmap.ic_shelf_more_white);
            mSignIv.setImageResource(R.mipmap.ic_sign_white);
            mManageFinishedTv.setTextColor(getResources().getColor(android.R.color.white));
        }


    }

    /**
     * 显示右上角的弹窗
     */
    private void showPopMenu() {
        if (mPopMenu == null) {
            // The popup is anchored to the more icon and cannot be dragged.
            mPopMenu = new XPopup.Builder(mActivity).atView(mMoreIv).enableDrag(false)
                    .asCustom(new AttachPopupView(mActivity) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_shelf_pop_menu;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            findViewById(R.id.tv_manage_shelf).setOnClickListener((v) -> {
                                // Actions run after the popup has finished dismissing. Managing a
                                // non-empty shelf enters edit mode and shows the delete bar; an
                                // empty shelf only gets a hint.
                                dismissWith(() -> {
                                    if (isShelfEmpty) {
                                        toast(R.string.shelf_empty_manage_hint);
                                    } else {
                                        updateShelfEditMode(true);
                                        showDelBtnOrNot(View.VISIBLE);
                                        reportPresenter.reportClickEvent("点击管理书架", "", "");
                                    }
                                });
                            });
                            findViewById(R.id.tv_shelf_read_record).setOnClickListener((v) -> {
                                dismissWith(() -> {
                                    Intent intent = new Intent(mActivity, WeeklyReadActivity.class);
                                    BookshelfFragment.this.startActivity(intent);
                                });
                            });
                        }

                    });
        }
        mPopMenu.show();
    }

    /*
     * 更新书架编辑模式
     * */
    private void updateShelfEditMode(boolean isOpen) {
        // 进入编辑模式，删除计数初始化为 0
        mDeleteCounts = 0;
        // Runs on both entering and leaving edit mode, so the count restarts at 0 either way;
        // while editing, the toolbar swaps search and more for select-all and finish.
        isInEditMode = isOpen;
        if (isOpen) {
            // 进入编辑模式书架所有书籍为未选择状态
            mAllSelectedTv.setText(R.string.select_all);
        }
        mAllSelectedTv.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        mSearchIv.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        mManageFinishedTv.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        mMoreIv.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        // This guard lets the method run before initShelfRv has made the adapter.
        if (mShelfAdapter == null) {
            return;
        }
        mShelfAdapter.setEditMode(isOpen);
    }

    /**
     * 显示底部删除按钮
     *
     * @param visibility View.VISIBLE || View.GONE
     */
    private void showDelBtnOrNot(int visibility) {
        // The delete bar is looked up once in the host activity; updateDeleteText needs this to
        // have run, since it uses the bar and its label.
        if (mDeleteContainer == null) {
            FragmentActivity frontPage = getActivity();
            mDeleteContainer = frontPage.findViewById(R.id.shelf_manager_delete_container);
            mDeleteContainer.setOnClickListener(v -> {
                // With nothing selected the bar ignores taps; otherwise the selected ids are
                // reported joined with commas, trailing one included, e.g. "12,40,", and a confirm
                // dialog opens.
                if (mDeleteCounts <= 0) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                for (Integer item : mShelfAdapter.getSelectedBookIds()) {
                    builder.append(item).append(",");
                }
                reportPresenter.reportClickEvent("点击书架删除按钮", builder.toString(), "");
                showDeleteConfirmDialog();
            });
            mDeleteTv = mDeleteContainer.findViewById(R.id.shelf_manager_delete_tv);
        }
        mDeleteContainer.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            mDeleteContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // While the bar is visible the host's radio group is disabled; hiding the bar enables it
        // again.
        if (visibility != View.VISIBLE) {
            ((MainActivity) mActivity).RadioGroupEnable(true);
        } else {
            ((MainActivity) mActivity).RadioGroupEnable(false);
        }
        updateDeleteText();
    }

    /**
     * 更新删除按钮文案
     */
    private void updateDeleteText() {
        // At a count of 0 or less the bar and label are disabled and the label shows the plain
        // delete text; a count of 3 fills delete_placeholder with 3.
        mDeleteContainer.setEnabled(mDeleteCounts > 0);
        if (mDeleteCounts <= 0) {
            mDeleteTv.setEnabled(false);
            mDeleteTv.setText(R.string.delete);
        } else {
            mDeleteTv.setEnabled(true);
            mDeleteTv.setText(String.format(getString(R.string.delete_placeholder), mDeleteCounts));
        }
    }

    /**
     * 更新全选按钮状态
     */
    private void updateSelectAllState() {
        // Every book selected, by hand or by the select-all button, is all selected.
        if (mDeleteCounts >= mShelfAdapter.getData().size()) {
            // 全选状态
            isSelectedAll = true;
            // With 5 items and 5 tapped, the button offers to cancel select-all; untapping one
            // drops the count to 4 and turns it back.
            mAllSelectedTv.setText(R.string.cancel_select_all);
        } else {
            // 非全选
            isSelectedAll = false;
            mAllSelectedTv.setText(R.string.select_all);
        }
    }

    /**
     * 显示删除确认弹窗
     */
    private void showDeleteConfirmDialog() {
        // Cancel just closes the dialog. Confirm collects the adapter's selected ids and, once the
        // dialog has closed, sends them through the presenter; onRequestDeleteBookshelf handles
        // the answer.
        new XPopup.Builder(mActivity).asCustom(new CenterPopupView(mActivity) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.shelf_delete_confirm;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                findViewById(R.id.tv_cancel_del_books).setOnClickListener(v -> {
                    this.dismiss();
                });
                findViewById(R.id.tv_confirm_del_books).setOnClickListener((v) -> {
                    // Ids are added to the pending list, which is emptied once the server answers.
                    mBookIdsToDelete.addAll(mShelfAdapter.getSelectedBookIds());
                    dismissWith(() -> {
                        mPresenter.requestDeleteBookshelf(mBookIdsToDelete);
                    });
                });
            }
        }).show();
    }

    /**
     * Reports the click and, when hosted by MainActivity, switches it to fragment 0 and calls
     * libraryChecked.
     */
    private void pickBook() {
        reportPresenter.reportClickEvent("点击添加书籍", "", "");
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).changeFragment(0);
            ((MainActivity) mActivity).libraryChecked();
        }
    }


    /**
     * 书籍打开动效
     */
    private void openAnimation(View view, BookShelfDataModel book) {
        // Places the host's cover and page overlays exactly over the tapped view, gives the page
        // overlay a blank bitmap in the reader's page background colour and the cover overlay the
        // book cover, then starts the scale and flip animations together.
        willOpenBook = book;
        getMainActivity().mFirst.setVisibility(View.VISIBLE);
        getMainActivity().mContent.setVisibility(View.VISIBLE);
        int[] anchors = new int[2];
        view.getLocationInWindow(anchors);
        int width = view.getWidth();
        int height = view.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getMainActivity().mFirst.getLayoutParams();
        layoutParams.leftMargin = anchors[0];
        // The window y minus the navigation bar height becomes the top margin; both overlays share
        // this one params object.
        layoutParams.topMargin = anchors[1] - ImmersionBar.getNavigationBarHeight(this);
        layoutParams.width = width;
        layoutParams.height = height;
        getMainActivity().mFirst.setLayoutParams(layoutParams);
        getMainActivity().mContent.setLayoutParams(layoutParams);

        // The bitmap matches the view's size; createBitmap throws on a zero size, so the tapped
        // view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
        getMainActivity().mContent.setImageBitmap(bitmap);
        Glide.with(mActivity).load(book.getBookLogoUrl()).into(getMainActivity().mFirst);
        initAnimation(view, anchors);
        LogTool.e("left:" + getMainActivity().mFirst.getLeft() + "top:" + getMainActivity().mFirst.getTop());
        getMainActivity().mContent.clearAnimation();
        getMainActivity().mContent.startAnimation(scaleAnimation);

        getMainActivity().mFirst.clearAnimation();
        getMainActivity().mFirst.startAnimation(threeDAnimation);
    }

    /**
     * The cast throws unless the host is MainActivity.
     */
    private MainActivity getMainActivity() {
        return (MainActivity) mActivity;
    }

    /**
     * Builds both animations from the tapped view's position. The scale is the larger of screen
     * width over view width and screen height over view height, so the view ends up covering the
     * screen; e.g. a 300x400 view on a 1080x2340 screen gives max(3.6, 5.85) = 5.85.
     */
    private void initAnimation(View view, int[] anchors) {
        //获取原始大小 缩放比
        float width = view.getWidth();
        float height = view.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scaleWidth = metrics.widthPixels;
        float scaleHeight = metrics.heightPixels;
        float fullScale = scaleWidth / width;
        float v = scaleHeight / height;

        float scale = fullScale > v ? fullScale : v;

        scaleAnimation = new ContentScaleAnimation(anchors[0],
                anchors[1],
                scale, false);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        // Only the scale animation reports to this fragment; the flip runs for the same 800 ms.
        scaleAnimation.setAnimationListener(this);
        threeDAnimation = new Rotate3DAnimation(mActivity, -180,
                0, anchors[0],
                anchors[1],
                scale, true);
        threeDAnimation.setDuration(800);
        threeDAnimation.setFillAfter(true);
        threeDAnimation.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Acts only once both animations report ended. After the open run it marks the book open and
     * starts the reader with its id; after the reverse run on resume it clears and hides both
     * overlays.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (scaleAnimation.hasEnded() && threeDAnimation.hasEnded()) {
            if (!isOpenBook) {
                isOpenBook = true;
                XReaderProxyActivity.startActivity(mActivity, willOpenBook.getBookId(), true, -1);
            } else {
                isOpenBook = false;
                getMainActivity().mFirst.clearAnimation();
                getMainActivity().mContent.clearAnimation();
                getMainActivity().mFirst.setVisibility(View.GONE);
                getMainActivity().mContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Page name passed to the click reports above.
     */
    @Override
    public String getPageName() {
        return "书架页面";
    }
}
