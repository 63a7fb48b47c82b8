/*
 * Shows a paged list of completed books with a toolbar filter popup, titled by gender when one is
 * given. The gender comes from the launching intent. requestData asks the presenter for page
 * currentPageNo with the current bookNum, category and gender. The presenter answers through
 * onRequestFinishedData, which replaces the list for page 1 and appends later pages. The scroll
 * listener's onLoadMore advances the page while it stays within pageCount, and confirming filter
 * options resets to page 1 and requests again; tapping a book opens its detail screen.
 */
package com.dravara.milu.ui.finished;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.general.api.RParam;
import com.general.api.RUri;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.EndlessRecyclerOnScrollListener;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.milu.R;
import com.dravara.milu.common.RecyclerViewSpacesItemDecoration;
import com.dravara.milu.common.adapter.CommonBookAdapter;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.finished.window.FilterOptionsPopupWindow;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.List;
import java.util.Set;

/**
 * @ingroup mango
 * @defgroup compled_book
 * @{
 * 完结书籍模块
 */

@RUri(
        uri = "mango://book.finished",
        params = {
                @RParam(name = "gender", type = Integer.class)
        }
)
public class FinishedActivity extends BaseReportActivity implements FinishedContract.IFinishedView,
        MultiItemTypeAdapter.OnItemClickListener<Book>, FilterOptionsPopupWindow.OnFilterOptionConfirmListener {
    // Gender values that pick a gendered title; any other value uses the generic title.
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final String GENDER = "gender";

    private CommonBookAdapter adapter;
    private FinishedPresenter<FinishedActivity> presenter;
    private RecyclerView recyclerView;
    private String title;
    // 1-based page to request; replaced by the page number the response reports.
    private int currentPageNo = 1;
    // Filter criteria passed to the presenter; null until set.
    private Integer bookNum = null;
    private String category = null;
    private Integer gender = null;
    // Total pages from the last non-empty response; it starts at 1, so no further page loads until
    // a response raises it.
    private int pageCount = currentPageNo;
    private PullRefreshLayout mRefreshLayout;

    TextView mFilterTv;

    FilterOptionsPopupWindow optionsPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate; requestData still recreates it if it is null.
        presenter = new FinishedPresenter<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // getIntExtra gives -1 when the extra is missing or not an int; a string extra that parses
        // as an integer then overrides it, e.g. "2" selects the female title, while an unparsable
        // string keeps the int value.
        gender = getIntent().getIntExtra(GENDER, -1);
        String genderStr = getIntent().getStringExtra(GENDER);
        if (!TextUtils.isEmpty(genderStr)) {
            try {
                gender = Integer.valueOf(genderStr);
            } catch (Exception e) {
                //ignore it.
            }
        }
        if (GENDER_MALE == gender) {
            title = getString(R.string.title_male_finished);
        } else if (GENDER_FEMALE == gender) {
            title = getString(R.string.title_female_finished);
        } else {
            title = getString(R.string.title_finished);
        }
        mTitleTv.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finished, menu);
        MenuItem menuItem = menu.findItem(R.id.action_filter);
        // The menu item shows a custom layout, so the click handler is set on its text view rather
        // than handled through onOptionsItemSelected.
        menuItem.setActionView(R.layout.menu_finished_filter);

        mFilterTv = menuItem.getActionView().findViewById(R.id.finished_filter);

        mFilterTv.setOnClickListener(v -> {
            if (!isNetworkConnected()) {
                toast(R.string.network_error_toast);
                return;
            }
            // Filtering is blocked while offline or while the list has no books.
            if (!canFilterClicked()) return;
            new XPopup.Builder(mContext)
                    .atView(mToolbar)
                    .asCustom(optionsPopupWindow)
                    .show();
            // These popup options and the callback are written to the popup's info after show() is
            // called.
            optionsPopupWindow.popupInfo.enableDrag = false;
            optionsPopupWindow.popupInfo.hasShadowBg = false;
            optionsPopupWindow.popupInfo.isDismissOnTouchOutside = true;
            optionsPopupWindow.popupInfo.xPopupCallback = new XPopupCallback() {
                Drawable drawable = null;
                @Override
                public void onCreated() {

                }

                @Override
                public void beforeShow() {

                }

                @Override
                public void onShow() {
                    drawable = ContextCompat.getDrawable(mContext, R.mipmap.filter_arrow_up);
                    // setCompoundDrawables draws with the drawable's bounds, so the bounds are
                    // first set to its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFilterTv.setCompoundDrawables(null, null, drawable, null);
                    mFilterTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                }

                @Override
                public void onDismiss() {
                    // On close, orange text with the completed arrow shows that a filter is in
                    // effect; otherwise the default colour and the plain down arrow come back.
                    if (optionsPopupWindow.getFilterStatus()) {
                        mFilterTv.setTextColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
                        drawable = ContextCompat.getDrawable(mContext, R.mipmap.filter_arrow_down_completed);
                    } else {
                        mFilterTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                        drawable = ContextCompat.getDrawable(mContext, R.mipmap.filter_arrow_down);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFilterTv.setCompoundDrawables(null, null, drawable, null);
                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }
            };
        });
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finished;
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        mRefreshLayout = findViewById(R.id.finished_refresh_layout);
        mRefreshLayout.setHeaderView(LayoutInflater.from(mContext)
                .inflate(R.layout.common_fresh_header,null));
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops the spinner after one second; no data is requested
                // again.
                mRefreshLayout.postDelayed(()->mRefreshLayout.refreshComplete(),1000);
            }

            @Override
            public void onLoading() {

            }
        });
        initRecyclerView();
        // Created once with the filter values held at this point; confirmations come back through
        // onOptionConfirm.
        optionsPopupWindow = new FilterOptionsPopupWindow(mContext, bookNum, gender, category);
        optionsPopupWindow.setFilterOptionsConfirmListener(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (null == presenter) {
            presenter = new FinishedPresenter<>(this);
        }
        // Uses the stored category, which onOptionConfirm updates only when a presenter exists.
        presenter.requestFinishedData(bookNum, category, gender, currentPageNo);
    }

    private boolean canFilterClicked() {
        return null != adapter && null != adapter.getDatas() && adapter.getDatas().size() > 0;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.activity_finished_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (null == adapter) {
            adapter = new CommonBookAdapter(getContext());
        }
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                // Example: with pageCount 3, scrolling on page 2 loads page 3; a further scroll
                // raises currentPageNo to 4 and loads nothing, because the counter is raised even
                // when no load follows.
                currentPageNo ++;
                if (currentPageNo <= pageCount) {
                    loadData();
                }
            }
        });
        adapter.setOnItemClickListener(FinishedActivity.this);
        // Adds 16 dp of spacing on the top side of each item.
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(RecyclerViewSpacesItemDecoration.ORIENTATION.TOP, SizeUtils.dp2px(16f)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * @brief 请求完结数据请求回调
     * @param list 完结书籍集合
     * @param pageNo 当前页码
     * @param pageCount 总页码
     * @param totalCount 当前分类总数量
     */
    @Override
    public void onRequestFinishedData(List<Book> list, int pageNo, int pageCount, int totalCount) {
        // A null or empty list changes nothing, not even the page counters.
        if (null == adapter) return;
        if (null != list && list.size() > 0) {
            currentPageNo = pageNo;
            this.pageCount = pageCount;
            if (currentPageNo == 1) {
                adapter.clear();
                adapter.resetData(list);
            } else if (currentPageNo <= pageCount) {
                // Later pages are appended, using the index of the current last item as the
                // position argument.
                adapter.addData(list,adapter.getDatas().size()-1);
                adapter.setLoadState(3);
            } else {
                adapter.setLoadState(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDetach();
            presenter = null;
        }
        if (null != optionsPopupWindow){
            // An open popup is dismissed before its reference is dropped.
            if (optionsPopupWindow.isShow()){
                optionsPopupWindow.dismiss();
            }
            optionsPopupWindow = null;
        }
    }

    @Override
    public String getPageName() {
        // Set in initToolbar; null before that runs.
        return this.title;
    }

    @Override
    public void onOptionConfirm(Integer bookNum, Set<Integer> mainCateSet, Set<Integer> subCateSet, Integer gender) {
        // Any confirmed filter starts again from page 1.
        currentPageNo = 1;
        this.bookNum = bookNum;
        this.gender = gender;
        String categoryStr = null;
        // Joins main and sub category ids into one comma list: main {1,2} with sub {5} gives
        // "1,2,5", sub {5} alone gives "5", and both empty leave null.
        if (mainCateSet.size() <= 0) {
            if (subCateSet.size() > 0) {
                categoryStr = filterCategory(subCateSet);
            }
        } else {
            if (subCateSet.size() > 0) {
                categoryStr = filterCategory(mainCateSet) + "," + filterCategory(subCateSet);
            } else {
                categoryStr = filterCategory(mainCateSet);
            }
        }
        if (null != adapter){
            adapter.setLoadState(2);
        }
        if (null != presenter) {
            presenter.requestFinishedData(this.bookNum, categoryStr, this.gender, currentPageNo);
            // The category is stored only when the request was sent, so later page loads reuse it.
            this.category = categoryStr;
        }
    }

    private String filterCategory(Set<Integer> mainCateSet) {
        // Joins ids in the set's iteration order and removes the trailing comma, e.g. {3, 7}
        // builds "3,7," and returns "3,7"; null or empty gives "".
        if (mainCateSet == null || mainCateSet.size() <= 0) return "";
        StringBuilder categoryIdStr = new StringBuilder();
        for (Integer categoryId : mainCateSet) {
            categoryIdStr.append(categoryId + ",");
        }
        String temp = categoryIdStr.toString();
        if (temp.endsWith(",")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book bookEntity) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookId", bookEntity.getId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // An open popup is dismissed before the normal back handling runs.
        if (null != optionsPopupWindow) {
            if (optionsPopupWindow.isShow()) {
                optionsPopupWindow.dismiss();
            }
            optionsPopupWindow = null;
        }
        super.onBackPressed();
    }

}
/** @}*/ //完结书籍模块
