/*
 * Shows the books of one category, filtered by word count and by completion state, in a
 * pull-to-refresh list that loads page by page. The category name and the gender and finished
 * filters come from the launching Intent and are parsed in onCreate. The name is then turned into
 * the numeric category id that requests carry. Filter taps in onClick and the pull listener both
 * reset or advance mPageNo and ask SortDetailPresenter for a page. The answer comes back through
 * onRequestSortBooks, which fills the adapter and records the page count that gates further
 * loading, and tapping a book opens its detail screen.
 */
package com.dravara.milu.ui.booksort;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.api.RParam;
import com.general.api.RUri;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.milu.R;
import com.dravara.milu.common.adapter.CommonBookAdapter;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a route with sort (a category name) declared as a String and gender and finished
 * as Integer parameters; onCreate reads gender and finished both as int extras and as strings.
 */
@RUri(uri = "mango://book.sort.detail"
        , params = {
        @RParam(name = SortDetailActivity.BOOK_SORT),
        @RParam(name = SortDetailActivity.GENDER, type = Integer.class),
        @RParam(name = SortDetailActivity.FINISHED, type = Integer.class)
})
public class SortDetailActivity extends BaseReportActivity implements SortDetailContract.ISortDetailView, MultiItemTypeAdapter.OnItemClickListener<Book> {
    public static final String GENDER = "gender";
    public static final String BOOK_SORT = "sort";
    public static final String FINISHED = "finished";
    private static final int INVALID = -273;
    // Books requested per page; every request made from this class passes this value.
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.counts_all)
    TextView mCountTv0;
    @BindView(R.id.counts_below_20)
    TextView mCountTv1;
    @BindView(R.id.counts_between_20_and_100)
    TextView mCountTv2;
    @BindView(R.id.counts_above_100)
    TextView mCountTv3;

    @BindView(R.id.finished_all)
    TextView mFinishedTv0;
    @BindView(R.id.finished_already)
    TextView mFinishedTv1;
    @BindView(R.id.finished_loading)
    TextView mFinishedTv2;

    @BindView(R.id.sort_detail_refresh_layout)
    PullLoadRecyclerView pullLoadRecyclerView;

    @BindView(R.id.empty_result)
    TextView mEmptyTv;

    private CommonBookAdapter mAdapter;
    private SortDetailPresenter<SortDetailActivity> mPresenter;

    // Category display name from the Intent; it is also used as the screen title, the page name
    // and the analytics value.
    private String sort;
    // Numeric category id as text, or null when the name is not in the lookup built by
    // getSortIndex.
    private String sortIndex;
    // Stays -1 when no usable gender extra was found, and then requestData sends no request.
    private int gender;
    // Completion filter: null or -1 means no filter, 0 goes with the finished_already tab and 1
    // with the finished_loading tab.
    private Integer bookFinish = null;
    // Word-count filter: null for all, or 1, 2 or 3 for the three count tabs, matching the
    // bookcount codes in SortDetailContract.
    private Integer bookNum = null;
    // Current 1-based page; refresh and every filter tap reset it to 1, and each response replaces
    // it with the page number it reports.
    private int mPageNo = 1;
    // Total pages from the last response; starting at 1 keeps onLoadMore from paging before any
    // data arrives.
    private int mPages = mPageNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        sort = getIntent().getStringExtra(BOOK_SORT);
        //注：gender与finished可能为String类型，还可能为Integer类型
        sortIndex = getSortIndex(); //转成相应的index
        LogTool.v("sort name:" + sort);
        LogTool.v("sort index:" + sortIndex);
        // The int read supplies the fallback, and a numeric string extra under the same key then
        // replaces it, so either form of the extra works; with neither present both fields end up
        // -1.
        gender = getIntent().getIntExtra(GENDER, -1);
        gender = parseStringExtra(GENDER, gender);
        bookFinish = getIntent().getIntExtra(FINISHED, -1);
        bookFinish = parseStringExtra(FINISHED, bookFinish);
        // All filter fields are set before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    // Returns the extra under type parsed as an int, or defaultValue when that extra is missing,
    // empty or not a number; for example "2" gives 2 and "abc" keeps the default.
    private int parseStringExtra(String type, int defaultValue) {
        String string = getIntent().getStringExtra(type);
        if (!TextUtils.isEmpty(string)) {
            try {
                int parseInt = Integer.valueOf(string);
                defaultValue = parseInt;
            } catch (Exception e) {
                // not a number: keep the default value
            }
        }
        return defaultValue;
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        mTitleTv.setText(sort);
        //注：带有互补关系的状态记得同时更新
        setCountsState(0);
        // Pre-selects the completion tab from the launch extra: 0 selects row 1, 1 selects row 2,
        // and anything else, including -1, selects the all row; the count row always starts at
        // all, matching bookNum being null.
        if (bookFinish == 0) {
            setFinishedState(1);
        } else if (bookFinish == 1) {
            setFinishedState(2);
        } else {
            setFinishedState(0);
        }
        pullLoadRecyclerView.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 and empties the list before reloading.
                mPageNo = 1;
                mAdapter.clear();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Pages forward only while the last response reported more pages; with mPageNo 3
                // and mPages 3 nothing is requested and the list is told that no more can load.
                if (mPageNo < mPages) {
                    mPageNo++;
                    loadData();
                } else {
                    pullLoadRecyclerView.loadCompleted(false);
                }
            }
        });
        initRv();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sortdetail;
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (mPresenter == null) mPresenter = new SortDetailPresenter<>(this);
        // Without a gender no request is made; a -1 completion value is sent as null so no
        // completion filter is applied.
        if (gender != -1) {
            mPresenter.requestSortBooks(bookFinish == null || bookFinish == -1 ? null : bookFinish,
                    bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
        }
    }

    // Maps the category name to its id: the ten girl names get ids 1 to 10 in the non-sequential
    // order below, and the ten boy names get 21 to 30 by position, so boySorts[3] maps to 24. Both
    // arrays must hold at least ten entries, and null comes back when sort matches none of them.
    private String getSortIndex() {
        Map<String, Integer> map = new HashMap<>(20);
        String[] girlSorts = getResources().getStringArray(R.array.girl_sort_names);
        map.put(girlSorts[0], 1);
        map.put(girlSorts[1], 4);
        map.put(girlSorts[2], 8);

        map.put(girlSorts[3], 2);
        map.put(girlSorts[4], 3);

        map.put(girlSorts[5], 5);
        map.put(girlSorts[6], 6);
        map.put(girlSorts[7], 7);

        map.put(girlSorts[8], 9);
        map.put(girlSorts[9], 10);

        String[] boySorts = getResources().getStringArray(R.array.boy_sort_names);
        for (int i = 21; i <= 30; i++) {
            map.put(boySorts[i - 21], i);
        }
        Integer index = map.get(sort);
        if (index != null) {
            return String.valueOf(index);
        }
        return null;
    }

    private void initRv() {
        mAdapter = new CommonBookAdapter(this);
        mAdapter.setShowBottomTag(true);
        mAdapter.setOnItemClickListener(this);

        pullLoadRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Vertical list with 15 dp spacing; the adapter is created here, so it exists only once
        // initView has run.
        pullLoadRecyclerView.addItemDecoration(new SpaceItemDecoration(0, SizeUtils.dp2px(15.0F)));
        pullLoadRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.counts_all, R.id.counts_below_20, R.id.counts_between_20_and_100, R.id.counts_above_100
            , R.id.finished_all, R.id.finished_already, R.id.finished_loading})
    public void onClick(View view) {
        // Every branch highlights the tapped tab, sets one filter, goes back to page 1 and clears
        // the list before requesting, so a new filter never mixes with earlier pages. The count
        // tabs keep the current completion filter, turning -1 into null, and the completion tabs
        // keep the current bookNum. An unknown category stays null, as in the first load.
        switch (view.getId()) {
            case R.id.counts_all: {
                setCountsState(0);
                mPageNo = 1;
                bookNum = null;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish == null || bookFinish == -1 ? null : bookFinish,
                        bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
            }
            break;

            case R.id.counts_below_20: {
                setCountsState(1);
                mPageNo = 1;
                bookNum = 1;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish == null || bookFinish == -1 ? null : bookFinish,
                        bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
            }
            break;

            case R.id.counts_between_20_and_100: {
                setCountsState(2);
                bookNum = 2;
                mPageNo = 1;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish == null || bookFinish == -1 ? null : bookFinish,
                        bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
            }
            break;

            case R.id.counts_above_100: {
                setCountsState(3);
                bookNum = 3;
                mPageNo = 1;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish == null || bookFinish == -1 ? null : bookFinish,
                        bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
            }
            break;

            case R.id.finished_all: {
                setFinishedState(0);
                // Choosing all removes the completion filter entirely instead of sending -1.
                this.bookFinish = null;
                mPageNo = 1;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish, bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
            }
            break;

            case R.id.finished_already: {
                setFinishedState(1);
                this.bookFinish = 0;
                mPageNo = 1;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish, bookNum, sortIndex
                        , gender, mPageNo, PAGE_SIZE);
            }
            break;

            case R.id.finished_loading: {
                setFinishedState(2);
                this.bookFinish = 1;
                mPageNo = 1;
                mAdapter.clear();
                mPresenter.requestSortBooks(bookFinish, bookNum, sortIndex, gender, mPageNo, PAGE_SIZE);
            }
            break;
        }
    }

    // Highlights TextView number row among the four count tabs in orange with an outline and
    // resets the rest to grey with no background; a row outside 0 to 3 leaves none highlighted.
    private void setCountsState(int row) {
        List<TextView> childCountTvs = new ArrayList<>(4);
        childCountTvs.add(mCountTv0);
        childCountTvs.add(mCountTv1);
        childCountTvs.add(mCountTv2);
        childCountTvs.add(mCountTv3);
        for (int i = 0; i < childCountTvs.size(); i++) {
            TextView textView = childCountTvs.get(i);
            textView.setTextColor(getResources().getColor(row == i ? R.color.primaryOrange : R.color.color_666666));
            childCountTvs.get(i).setBackground(row == i ? getResources().getDrawable(R.drawable.shape_outline_orange) : null);
        }
    }

    // Same highlighting as setCountsState, applied to the three completion tabs.
    private void setFinishedState(int row) {
        List<TextView> childFishTvs = new ArrayList<>(3);
        childFishTvs.add(mFinishedTv0);
        childFishTvs.add(mFinishedTv1);
        childFishTvs.add(mFinishedTv2);
        for (int i = 0; i < childFishTvs.size(); i++) {
            TextView textView = childFishTvs.get(i);
            textView.setTextColor(getResources().getColor(row == i ? R.color.primaryOrange : R.color.color_666666));
            childFishTvs.get(i).setBackground(row == i ? getResources().getDrawable(R.drawable.shape_outline_orange) : null);
        }
    }

    @Override
    public void onRequestSortBooks(BookDatas<List<Book>> datas, int pages) {
        // A null or empty page hides the list and shows the empty message instead.
        if (datas.getData() == null || datas.getData().size() <= 0) {
            pullLoadRecyclerView.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
            mPages = mPageNo;
            pullLoadRecyclerView.loadCompleted(false);
        } else {
            mEmptyTv.setVisibility(View.GONE);
            pullLoadRecyclerView.setVisibility(View.VISIBLE);
            if (mAdapter == null) return;
            // The page position comes from the response, so paging follows what it reports; pageNo
            // 2 of 5 pages tells the list that more can load, while 5 of 5 ends loading.
            mPageNo = datas.getPageNo();
            mPages = datas.getPages();
            mAdapter.setData(datas.getData());
            mAdapter.notifyDataSetChanged();
            pullLoadRecyclerView.loadCompleted(mPageNo < mPages);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>(16);
        map.put("bookType", sort);
        // Reports a category-list event carrying the category name each time the screen resumes.
        MobclickAgent.onEvent(mContext, "gategory_list", map);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public String getPageName() {
        return sort;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book book) {
        Intent intent = new Intent(mContext, BookDetailActivity.class);
        // The id is read from the adapter's data at the clicked position rather than from the book
        // argument.
        intent.putExtra("bookId", mAdapter.getDatas().get(position).getId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unhandled.
        return false;
    }
}
