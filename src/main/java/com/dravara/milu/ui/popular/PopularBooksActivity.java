/*
 * Shows a paged, vertical list of ranked books for a list type taken from the launching intent,
 * and opens a book's detail page by router URI when a row is tapped. requestData creates the
 * presenter lazily and asks for page 1 with 10 rows. The presenter answers through
 * onRequestPopularBooks, which saves the total page count and adds the rows to the
 * CommonBookAdapter. Pull-to-refresh clears the list and starts again at page 1. Load-more moves
 * pageNo forward until it reaches pages. onRestart calls loadData.
 */
package com.dravara.milu.ui.popular;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.general.api.RParam;
import com.general.api.RUri;
import com.general.router.Router;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.milu.R;
import com.dravara.milu.common.RecyclerViewSpacesItemDecoration;
import com.dravara.milu.common.adapter.CommonBookAdapter;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.ui.base.BaseReportActivity;

import java.util.List;

// type 表示榜单类型：3 本周最热  4 女生精选  5 男生精选
@RUri(params = @RParam(name = "type", type = Integer.class), uri = "mango://book.hot.page")
public class PopularBooksActivity extends BaseReportActivity implements PopularBooksContract.IPopularBooksView {

    /**
     * The same key is read both as an int extra and as a string extra.
     */
    public final static String TYPE = "type";

    int type;
    @BindView(R.id.rv_popular_books)
    PullLoadRecyclerView mPopularBooksRv;

    private PopularBooksPresenter<PopularBooksActivity> mPresenter;
    private CommonBookAdapter adapter;
    /**
     * Total page count from the last non-empty response. It stays 0 until then, so a load-more
     * before that only calls loadCompleted(false).
     */
    private int pages;
    private int pageNo = 1;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Defaults to 3 when no int extra is present, and Android's getIntExtra also returns the
        // default when the extra was stored as a string. A parseable string extra then overrides
        // it: "4" gives 4, while "abc" is caught and leaves the int value unchanged.
        type = getIntent().getIntExtra(TYPE, 3);
        String stringExtra = getIntent().getStringExtra(TYPE);
        if(!TextUtils.isEmpty(stringExtra)){
            try{
                type = Integer.valueOf(stringExtra);
            }catch (Exception ignore){

            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        // This is null until initToolbar runs, and stays null for any type other than 3, 4 or 5.
        return title;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Only types 3, 4 and 5 set a title. Any other type leaves title null and passes null to
        // setText.
        if (3 == type) {
            title = getString(R.string.weekly_popular);
        } else if (4 == type) {
            title = getString(R.string.girl_chosen);
        } else if (5 == type) {
            title = getString(R.string.boy_chosen);
        }
        mTitleTv.setText(title);
    }

    @Override
    protected void initView() {
        // Binding has to happen before initRv, because initRv uses mPopularBooksRv.
        setUnBinder(ButterKnife.bind(this));
        initRv();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The presenter is created once and reused for every later reload, refresh and load-more.
        if (mPresenter == null) {
            mPresenter = new PopularBooksPresenter<>(this);
        }

        // Every full request restarts at page 1 with a page size of 10 and flag 0, on an emptied
        // list, since setData appends (a reload on restart would show the rows twice).
        pageNo = 1;
        adapter.clear();
        mPresenter.requestPopularBooks(0,pageNo, 10, type);
    }

    private void initRv() {
        adapter = new CommonBookAdapter(this, true);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book data) {
                // The tapped book's id is added to the detail page URI as the bookId query
                // parameter.
                Router.with(PopularBooksActivity.this).uri("mango://book.detail.page?bookId=" + data.getId()).go();
            }
        });

        mPopularBooksRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Puts a 16dp gap at the top of each row.
        mPopularBooksRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(RecyclerViewSpacesItemDecoration.ORIENTATION.TOP,
                SizeUtils.dp2px(16)));
        mPopularBooksRv.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                pageNo = 1;
                mPresenter.requestPopularBooks(0, pageNo, 10, type);
            }

            @Override
            public void onLoadMore() {
                // With pages = 3, successive load-mores request pages 2 and 3. The next one finds
                // 3 < 3 false and ends loading with loadCompleted(false).
                if (pageNo < pages) {
                    ++pageNo;
                    // The adapter's setData appends each page to the earlier rows.
                    mPresenter.requestPopularBooks(0,pageNo, 10, type);
                } else {
                    mPopularBooksRv.loadCompleted(false);
                }
            }
        });
        mPopularBooksRv.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    public void onRequestPopularBooks(BookDatas<List<Book>> bookDatas, int pages) {
        // A null or empty list shows the empty view and leaves pages unchanged. loadCompleted runs
        // in both cases.
        if (bookDatas.getData() == null || bookDatas.getData().size() <= 0) {
            showEmptyDataView();
        } else {
            this.pages = pages;
            adapter.setData(bookDatas.getData());
            adapter.notifyDataSetChanged();
        }
        mPopularBooksRv.loadCompleted();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularbooks;
    }

}
