/*
 * Shows the user's recent reading records as a paged pull-to-load list. When there are none, it
 * switches to the empty-state view and reuses it as a second paged list of popular books, under a
 * header with a library button. A WeeklyReadPresenter made in onCreate runs the requests and calls
 * back through the on* methods. Both lists share pageNo and mPages. Add-to-shelf taps are held by
 * row position until their reply arrives. A clear menu item, shown only while records exist, opens
 * a confirm dialog that deletes the records and falls back to the empty state.
 */
package com.dravara.milu.ui.readrecord;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.general.api.RUri;
import com.general.router.Router;
import com.dravara.common.dialog.AppDialog;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.milu.R;
import com.dravara.milu.common.RecommendAdapter;
import com.dravara.milu.common.RecyclerViewSpacesItemDecoration;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.data.network.model.WeeklyReadBook;
import com.dravara.milu.data.network.model.WeeklyReadInfo;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.ui.readrecord.adapter.WeeklyReadRecordAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * DESC:
 * 最近阅读记录
 */
@RUri(uri = "mango://read.record.page")
public class WeeklyReadActivity extends BaseReportActivity implements WeeklyReadContract.IWeeklyReadView {

    /**
     * Page size sent with every request, for both the record list and the popular list.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.rv_weekly_read)
    PullLoadRecyclerView mWeeklyReadRv;
    /**
     * The empty-state view cast to a pull-load list; it stays null until the first empty state,
     * and initPopularBooksRv wires it only then.
     */
    PullLoadRecyclerView pullLoadRecyclerView;
    private WeeklyReadRecordAdapter mAdapter;
    private AppDialog mClearRecordDialog;
    private WeeklyReadPresenter<WeeklyReadActivity> mPresenter;
    /**
     * Total page count from the latest non-empty reply of whichever list loaded last; both
     * load-more handlers compare pageNo against it.
     */
    private int mPages;
    /**
     * Current page of whichever list is showing; requestData, showEmptyDataView and the popular
     * refresh set it back to 1 before asking for page 1.
     */
    private int pageNo = 1;
    private BaseQuickAdapter recommendAdapter;
    /**
     * Read by onCreateOptionsMenu, so each change here is followed by invalidateOptionsMenu.
     */
    private boolean showMenuIcon = true;
    /**
     * Books whose add-to-shelf request is still waiting, keyed by the row position sent with the
     * request; a second tap on the same row replaces the entry.
     */
    private final Map<Integer, WeeklyReadBook> mPendingShelfBooks = new HashMap<>();
    /**
     * Created with the activity, so it posts to the looper of the thread that built it; used only
     * for the delayed reload in onRestart.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so it already exists if the base setup triggers
        // requestData; requestData still creates one if it is null.
        mPresenter = new WeeklyReadPresenter<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.read_record));
    }

    @Override
    protected void initView() {
        // Binding fills mWeeklyReadRv, which initRecentReadRv uses next.
        setUnBinder(ButterKnife.bind(this));
        initRecentReadRv();
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (mPresenter == null) {
            mPresenter = new WeeklyReadPresenter<>(this);
        }
        if (mAdapter != null) {
            mAdapter.getDatas().clear();
            mAdapter.notifyDataSetChanged();
        }

        // Restarting at 1 makes the record list's load-more count from the first page again.
        pageNo = 1;
        mPresenter.requestWeeklyReadBooks(pageNo, PAGE_SIZE);
    }

    @Override
    public void showEmptyDataView() {
        super.showEmptyDataView();
        // The first call wires the empty view; later calls empty the old recommendations before
        // page 1 arrives.
        initPopularBooksRv();
        if (mPresenter != null) {
            pageNo = 1;
            mPresenter.requestPopularBooks(pageNo, PAGE_SIZE);
        }
    }

    private void initPopularBooksRv() {
        if (pullLoadRecyclerView == null) {
            // Casts the base class's empty-data view, so the empty-data layout's root must be a
            // PullLoadRecyclerView or this throws ClassCastException.
            pullLoadRecyclerView = (PullLoadRecyclerView) stateLayoutManager.getEmptyDataView();
            pullLoadRecyclerView.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
                @Override
                public void onRefresh() {
                    pageNo = 1;
                    mPresenter.requestPopularBooks(pageNo, PAGE_SIZE);
                }

                @Override
                public void onLoadMore() {
                    // Advances only while pages remain: with mPages 3 and pageNo 3 it reports no
                    // more data instead of requesting page 4.
                    if (pageNo < mPages) {
                        pageNo++;
                        mPresenter.requestPopularBooks(pageNo, PAGE_SIZE);
                    } else {
                        pullLoadRecyclerView.loadCompleted(false);
                    }
                }
            });

            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter(this);
                recommendAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Book book = (Book) recommendAdapter.getData().get(position);
                        if (book != null) {
                            // Opens the book's detail page through the router, with the book id in
                            // the query.
                            Router.with(WeeklyReadActivity.this).uri("mango://book.detail.page?bookId=" + book.getId()).go();
                        }
                    }
                });
                View headerLayout = LayoutInflater.from(this).inflate(R.layout.empty_read_record_header, null);
                headerLayout.findViewById(R.id.book_read_record_to_library).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts bus event code 18 to subscribers elsewhere, then closes this
                        // screen.
                        EventBus.getDefault().post(new BusEvent(18));
                        finish();
                    }
                });
                recommendAdapter.setHeaderView(headerLayout);
            }
            pullLoadRecyclerView.setAdapter(recommendAdapter);
            pullLoadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Added only in this first-time branch, since each addItemDecoration call would stack
            // another 19dp gap.
            pullLoadRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(RecyclerViewSpacesItemDecoration.ORIENTATION.TOP, SizeUtils.dp2px(19), true));
        } else {
            if (recommendAdapter != null) {
                // On later empty states the old recommendations are cleared so page 1 does not
                // append to them.
                recommendAdapter.getData().clear();
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initRecentReadRv() {
        mAdapter = new WeeklyReadRecordAdapter(this);
        mAdapter.setOnAddShelfClickedListener((mWeekReadBook, position) -> {
            if (mPresenter == null) {
                return;
            }
            // Logs the tap with the book id before the request goes out.
            reportPresenter.reportClickEvent("点击加入书架", String.valueOf(mWeekReadBook.getId()), "最近阅读页面");
            // Stored before the request so onRequestAddBookInShelf can find the book by the echoed
            // position.
            mPendingShelfBooks.put(position, mWeekReadBook);
            mPresenter.requestAddBookInShelf(mWeekReadBook.getId(), position);
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<WeeklyReadBook>() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position, WeeklyReadBook data) {
                // Status "1" only shows a hint toast, "0" opens the reader, and any other value
                // does nothing.
                if ("1".equals(data.getBookStatus())) {
                    ToastUtils.makeToast(R.string.book_obtained_hint).show();
                } else if ("0".equals(data.getBookStatus())) {
                    int bookId = data.getId();
                    // Opens the reader for this book as not on the shelf, with -1 as the chapter
                    // position.
                    XReaderProxyActivity.startActivity(WeeklyReadActivity.this, bookId, false, -1);
                }
            }
        });

        LinearLayoutManager recordManager = new LinearLayoutManager(mContext);
        recordManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWeeklyReadRv.setLayoutManager(recordManager);
        mWeeklyReadRv.setAdapter(mAdapter);
        mWeeklyReadRv.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh hands off to the base class's loadData.
                loadData();
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the check: with mPages 2 and pageNo 2 it becomes 3, no
                // request is sent, and pageNo stays 3.
                pageNo = pageNo + 1;
                if (pageNo <= mPages) {
                    mPresenter.requestWeeklyReadBooks(pageNo, PAGE_SIZE);
                } else {
                    mWeeklyReadRv.loadCompleted(false);
                }
            }

        });
        mWeeklyReadRv.addItemDecoration(new SpaceItemDecoration(0, SizeUtils.dp2px(15)));
    }

    @Override
    public void onRequestDeleteReadRecordItem(boolean isSuccess) {
        // Called only after the presenter saw status 1; it empties the list, hides the clear item
        // and shows the empty state, which starts loading popular books.
        mAdapter.clear();
        ToastUtils.makeToast("阅读记录已清空").show();
        showMenuIcon = false;
        invalidateOptionsMenu();
        showEmptyDataView();
    }

    @Override
    public void onRequestAddBookInShelf(boolean isSuccess, int position) {
        // Removed whether or not the add worked, so the map holds only requests still waiting.
        WeeklyReadBook mWeekReadBook = mPendingShelfBooks.remove(position);
        if (isSuccess) {
            ToastUtils.makeToast("成功加入书架").show();
            // Looks up the book sent with the request; if it is no longer listed, no row is marked.
            int index = mAdapter.getDatas().indexOf(mWeekReadBook);
            if (mWeekReadBook != null && index >= 0) {
                mWeekReadBook.setJoinBookshelf(1);
                mAdapter.notifyItemChanged(index);
            }
            // Bus event code 1 is posted after every successful add.
            EventBus.getDefault().post(new BusEvent(1));
        } else {
            ToastUtils.makeToast("加入书库失败").show();
        }
    }

    @Override
    public void onRequestPopularBooks(BookDatas<List<Book>> listBookDatas, int pages) {
        // An empty or missing page leaves the list as it was but still ends the loading state
        // below.
        if (listBookDatas.getData() != null && listBookDatas.getData().size() > 0) {
            mPages = pages;
            // The first page replaces the current recommendations; later pages are appended.
            if (pageNo == 1) {
                recommendAdapter.getData().clear();
                recommendAdapter.notifyDataSetChanged();
            }
            recommendAdapter.addData(listBookDatas.getData());
            recommendAdapter.notifyDataSetChanged();
        }
        if (pullLoadRecyclerView != null) {
            pullLoadRecyclerView.loadCompleted();
        }
    }

    @Override
    public void onRequestWeeklyReadBooks(WeeklyReadInfo mWeekReadInfo) {
        // A null reply, null data or zero rows all count as no records.
        if (mWeekReadInfo == null || mWeekReadInfo.getData() == null || mWeekReadInfo.getData().size() <= 0) {
            showMenuIcon = false;
            invalidateOptionsMenu();
            showEmptyDataView();
        } else {
            showMenuIcon = true;
            invalidateOptionsMenu();
            // Kept for the load-more check in the record list's onLoadMore.
            mPages = mWeekReadInfo.getPages();
            // setData appends the page to the rows shown before it; requestData clears them
            // before page 1.
            mAdapter.setData(mWeekReadInfo.getData());
            mAdapter.notifyDataSetChanged();
            // Tells the list whether more pages exist: with pageNo 1 and mPages 3 it passes true,
            // and on the last page it passes false.
            mWeeklyReadRv.loadCompleted(pageNo < mPages);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.recently_read_page);
    }

    @Override
    protected int getEmptyDataLayoutId() {
        return R.layout.empty_data_layout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recently_read;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clear_readrecord, menu);
        // The item is always inflated; only its visibility follows showMenuIcon.
        menu.findItem(R.id.action_clear_read_record).setVisible(showMenuIcon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog opens only when the record list has rows.
        if (item.getItemId() == R.id.action_clear_read_record && mAdapter != null && mAdapter.getDatas().size() > 0) {
            showDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialog() {
        // The dialog and its button listeners are built once and reused on later taps.
        if (mClearRecordDialog == null) {
            mClearRecordDialog = new AppDialog.Builder(this, R.style.DialygBackgroundDimEnabled)
                    .setContentView(R.layout.dialog_clear_read_record)
                    .addDefaultAnim()
                    .create();
            mClearRecordDialog.findViewById(R.id.dialog_clear_record_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearRecordDialog.dismiss();
                }
            });

            mClearRecordDialog.findViewById(R.id.dialog_clear_record_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearRecordDialog.dismiss();
                    // Closes the dialog before the delete request; the reply comes back through
                    // onRequestDeleteReadRecordItem.
                    mPresenter.requestDeleteReadRecordItem(mAdapter.getDatas());
                }
            });
        }

        mClearRecordDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads one second after returning to this screen; pending reloads are removed in
        // onDestroy.
        mHandler.postDelayed(() -> loadData(), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mClearRecordDialog != null) {
            // Dismissed before teardown so the dialog does not outlive the activity's window.
            if (mClearRecordDialog.isShowing()) {
                mClearRecordDialog.dismiss();
            }
            mClearRecordDialog = null;
        }
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
