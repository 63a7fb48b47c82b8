/*
 * Shows a paged list of books filtered by category, with a filter header at the top of the list, a
 * gender switch and a title bar that changes as the list scrolls. initView wires the header,
 * adapters and listeners, then asks the presenter for page 1. The presenter answers through
 * onRequestBooksOfCategories, which appends books and ad placeholders to the list held by
 * seizeAdapter. A filter change or a gender switch clears that list, resets pageNo to 1 and
 * requests again with the new searchParam. Load-more raises pageNo until it reaches pageCount.
 */
package com.dravara.milu.ui.main.category;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.bean.CategorySearchParam;
import com.dravara.common.statelayout.StateLayoutManager;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.base.BaseStateFragment;
import com.dravara.milu.ui.main.category.view.CategoryHeaderView;
import com.dravara.milu.ui.main.library.adapter.ComponentAdapter;

import java.util.List;

public class CategoryFragment extends BaseStateFragment implements ICategoryContract.ICategoryViewer {

    private static final int PAGE_SIZE = 20;
    @BindView(R.id.category_rv)
    PullLoadRecyclerView pullLoadRecyclerView;
    CategoryHeaderView header;
    @BindView(R.id.category_title_tv)
    TextView categoryTitle;
    @BindView(R.id.category_title_rank)
    TextView categoryRank;
    @BindView(R.id.category_gender_switch)
    Switch genderSwitch;
    @BindView(R.id.category_search_icon)
    ImageView searchIv;
    @BindView(R.id.empty_category)
    View empty;
    /**
     * -1 means the header has not been measured yet. The scroll listener reads the height again
     * until it gets a positive value.
     */
    private int headerMeasureHeight = -1;
    private CategoryPresenter<CategoryFragment> presenter;
    private int pageNo = 1;
    /**
     * Starts equal to pageNo (1), so load-more stops at once until a response sets the real page
     * count.
     */
    private int pageCount = this.pageNo;
    private CategorySearchParam searchParam;
    /**
     * True while the accumulated scroll offset is at least the header height. Each time it flips,
     * the title drawable is swapped.
     */
    private boolean arrowUp = true;
    private CategorySeizeAdapter seizeAdapter;

    @OnClick({R.id.category_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_title_tv:
                pullLoadRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    private void updateTitleDrawable(boolean arrowUp) {
        // true selects the category_arrow_triangle_down image and false selects
        // category_arrow_triangle.
        Drawable arrowDrawable = ContextCompat.getDrawable(getContext(), arrowUp ? R.mipmap.category_arrow_triangle_down : R.mipmap.category_arrow_triangle);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        categoryTitle.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    @Override
    protected void initStateLayout() {
        // Both the generic retry button and the network-error retry button show loading and call
        // loadData again.
        stateLayoutManager = StateLayoutManager.newBuilder(mActivity)
                .contentView(R.layout.fragment_category)
                .emptyDataView(R.layout.layout_empty_data)
                .errorView(R.layout.layout_error)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_networkerror)
                .retryViewId(R.id.tv_refresh_network)
                .netWorkErrorRetryViewId(R.id.tv_refresh_network)
                .onRetryListener(() -> {
                    showLoading();
                    loadData();
                })
                .onNetworkListener(() -> {
                    showLoading();
                    loadData();
                })
                .build();
    }

    @Override
    public String getPageName() {
        return "分类页面";
    }

    @Override
    public void initView(View view) {
        setUnBinder(ButterKnife.bind(this, view));
        ComponentAdapter componentAdapter = new ComponentAdapter();
        seizeAdapter = new CategorySeizeAdapter(getContext());
        // Inflated with no parent because seizeAdapter.setHeader places it inside the list.
        header = (CategoryHeaderView) LayoutInflater.from(view.getContext()).inflate(R.layout.header_category_filter, null, false);
        // The first request needs the header's default filter, so this must run before the request
        // further down.
        searchParam = header.getSearchParam();
        // A new filter drops all loaded books and restarts paging from page 1 with the new
        // parameters.
        header.setCategoryChangedListener(categorySearchParam -> {
            searchParam = categorySearchParam;
            seizeAdapter.clear();
            seizeAdapter.notifyDataSetChanged();
            pageNo = 1;
            categoryTitle.setText(header.currentTagName());
            categoryRank.setText(header.currentRankName());
            // presenter is only assigned further down in initView.
            presenter.requestBooksOfCategories(searchParam, pageNo, PAGE_SIZE);
        });
        seizeAdapter.setHeader(header);
        searchIv.setOnClickListener(v -> Router.with(getContext())
                .uri("mango://book.search.page")
                .go());
        componentAdapter.setSeizeAdapters(seizeAdapter);
        pullLoadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        pullLoadRecyclerView.setAdapter(componentAdapter);
        pullLoadRecyclerView.addRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The header can report 0 before layout, so its height is read on each scroll
                // until it is positive.
                if (headerMeasureHeight <= 0) {
                    headerMeasureHeight = header.getHeight();
                }
                // Running scroll offset from the top. It is only reset when the gender changes, and
                // it never drops below zero, so upward scrolling after a reset cannot make it negative.
                totalY = Math.max(0, totalY + dy);
                // With a 600 px header, scrolling down a total of 650 px gives totalY 650, which
                // sets arrowUp true and shows the rank. Scrolling back 100 px gives 550, which
                // flips the arrow and hides the rank. The state checks keep the drawable from
                // reloading on every scroll event.
                if (totalY >= headerMeasureHeight) {
                    if (!arrowUp) {
                        arrowUp = true;
                        updateTitleDrawable(arrowUp);
                    }
                    if (categoryRank.getVisibility() != View.VISIBLE) {
                        categoryRank.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (arrowUp) {
                        arrowUp = false;
                        updateTitleDrawable(arrowUp);
                    }
                    if (categoryRank.getVisibility() != View.INVISIBLE) {
                        categoryRank.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Pull-to-refresh is turned off, so only load-more is used and onRefresh stays empty.
        pullLoadRecyclerView.getPullRefreshLayout().setRefreshEnable(false);
        pullLoadRecyclerView.getPullRefreshLayout().setTwinkEnable(false);
        pullLoadRecyclerView.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // With pageCount 3, load-more requests pages 2 and 3. At page 3 the footer is told
                // there is nothing more.
                if (pageNo >= pageCount) {
                    pullLoadRecyclerView.loadCompleted(false);
                } else {
                    pageNo++;
                    presenter.requestBooksOfCategories(searchParam, pageNo, PAGE_SIZE);
                    // Reports the page load, labelled with the current title text.
                    reportPresenter.reportClickEvent("分类页加载", categoryTitle.getText().toString(), "");
                }
            }
        });
        presenter = new CategoryPresenter<>(this);
        // 初始数据请求
        presenter.requestBooksOfCategories(searchParam, pageNo, PAGE_SIZE);
        // Checked means female. The listener is attached afterwards, so this initial setChecked
        // does not trigger a reload.
        genderSwitch.setChecked(CategorySearchParam.GENDER_FEMALE.equals(searchParam.getGender()));
        genderSwitch.setOnCheckedChangeListener((buttonView, sexType) -> {
            AppPreferencesHelper.getInstance().setCategoryGender(sexType);
            // The list is scrolled back to the top below, so the accumulated offset starts again
            // from 0.
            totalY = 0;
            if (header != null) {
                searchParam = header.genderSwitched(sexType);
                categoryTitle.setText(header.currentTagName());
                categoryRank.setText(header.currentRankName());
            }
            pullLoadRecyclerView.getRecyclerView().smoothScrollToPosition(0);
            // Resets the title to the arrowUp drawable and hides the rank, whatever the scroll
            // listener had set.
            arrowUp = true;
            updateTitleDrawable(arrowUp);
            if (categoryRank.getVisibility() != View.INVISIBLE) {
                categoryRank.setVisibility(View.INVISIBLE);
            }
            seizeAdapter.clear();
            seizeAdapter.notifyDataSetChanged();
            pageNo = 1;
            // A gender value of 1 is reported as male. Any other value is reported as female.
            reportPresenter.reportClickEvent("点击性别按钮", searchParam.getGender().intValue() == 1 ? "男生" : "女生", "");
            presenter.requestBooksOfCategories(searchParam, pageNo, PAGE_SIZE);
        });
        categoryTitle.setText(header.currentTagName());
        categoryRank.setText(header.currentRankName());
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    /**
     * Accumulated vertical scroll offset, read by the scroll listener and reset by the gender
     * switch.
     */
    int totalY = 0;

    @Override
    public void initListener() {

    }

    /**
     * A non-empty page updates pageCount and the footer. An empty or null page ends paging at the
     * current page, and shows the empty view only when no books are listed.
     */
    @Override
    public void onRequestBooksOfCategories(List<Book> books, int pageCount) {
        if (books != null && books.size() > 0) {
            if (empty.getVisibility() != View.GONE) {
                empty.setVisibility(View.GONE);
            }
            // The page count from the response bounds later load-more calls.
            this.pageCount = pageCount;
            pullLoadRecyclerView.loadCompleted(true);
            seizeAdapter.addList(books);
            //目前已拿到所有的书籍 判断此时是否满足插广告位{间隔10}的情况
            if (seizeAdapter.getList().size() >= 10) {
                int length = seizeAdapter.getList().size() / 10;
                for (int i = 0; i < length; i++) {
                    int pos = (i + 1) * 10 + i;
                    if (!isAd(pos)) {
                        seizeAdapter.getList().add(pos, new Book(true));
                    }
                }
            }
            seizeAdapter.notifyDataSetChanged();
        } else {
            // 数据为空
            this.pageCount = pageNo;
            pullLoadRecyclerView.loadCompleted(false);
            if (seizeAdapter.getList().isEmpty()) {
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An index at or past the end counts as an ad, so no placeholder is ever appended at or beyond
     * the last position.
     */
    private boolean isAd(int pos) {
        return seizeAdapter.getList().size() > pos ? seizeAdapter.getList().get(pos).isAd : true;
    }
}
