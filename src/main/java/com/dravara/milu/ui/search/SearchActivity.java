/*
 * The search screen for books. It stacks three panes under one search box: suggestions with
 * popular books and history (index 0), live matches while typing (index 1), and paged results
 * (index 2). Typing goes through XTextWatcher to requestSearchContent, and the answer arrives in
 * onRequestSearchContent. Submitting a query goes to requestSearchBooks, and the answer arrives in
 * onRequestSearchBooks; an empty answer switches to a paged list of recommended popular books.
 * pageNo and pages are shared by result paging and recommendation paging. The history list keeps
 * the newest query first, holds at most 20 entries and is saved back through the presenter after
 * each change.
 */
package com.dravara.milu.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.general.api.RUri;
import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.milu.R;
import com.dravara.milu.common.RecommendAdapter;
import com.dravara.milu.common.RecyclerViewSpacesItemDecoration;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;
import com.dravara.milu.data.network.model.SearchResultBean;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.search.adapter.HistoryRvAdapter;
import com.dravara.milu.ui.search.adapter.PopularRvAdapter;
import com.dravara.milu.ui.search.adapter.SearchResultRvAdapter;
import com.dravara.milu.ui.search.adapter.SearchingRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the router under this URI and acting as the view side of the search contract;
 * SearchPresenter calls back into the onRequest methods below.
 */
@RUri(uri = "mango://book.search.page")
public class SearchActivity extends BaseReportActivity implements SearchContract.ISearchView {

    @BindView(R.id.ll_content)
    LinearLayout mContentLayout;

    @BindView(R.id.edt_search)
    public EditText mSearchEdt;
    @BindView(R.id.tv_empty_search_data)
    TextView mEmptyHintTv;

    @BindView(R.id.layout_search_hint)
    LinearLayout mSearchHintLayout;
    @BindView(R.id.rv_search_history_box)
    ViewGroup historyBox;
    @BindView(R.id.rv_popular_search)
    RecyclerView mPopularRv;
    @BindView(R.id.rv_search_history)
    RecyclerView mHistoryRv;

    @BindView(R.id.layout_in_search)
    FrameLayout mSearchingLayout;
    @BindView(R.id.rv_in_search)
    RecyclerView mSearchingRv;

    @BindView(R.id.rv_search_result)
    PullLoadRecyclerView mSearchResultRv;

    /**
     * The order of the entries is the pane index used by setVisibleLayout: hint layout, live
     * matches, results list. The list is created in the constructor and filled in initView.
     */
    private List<View> mViewsUnderSearch;

    /**
     * Holds the text last chosen from history or from a live match.
     */
    private String searchContent;
    /**
     * The name of the first popular book. It is restored as the box hint after the box is cleared,
     * because the text watcher blanks the hint on every edit.
     */
    private String searchHint;
    private Drawable leftDrawable;
    private SearchPresenter<SearchActivity> mPresenter;

    private PopularRvAdapter popularRvAdapter;
    private HistoryRvAdapter historyRvAdapter;
    private SearchingRvAdapter searchingRvAdapter;
    private SearchResultRvAdapter searchResultRvAdapter;
    /**
     * Page state is shared: search results and recommended books both read and reset pageNo and
     * pages, so whichever list loaded last decides when load-more stops.
     */
    private final int PAGE_SIZE = 10;
    private int pageNo = 1;
    /**
     * offset is never changed and is always passed to the popular-search request.
     */
    private int offset = 0;
    private int pages;
    /**
     * Stays null until the empty-data view is first set up; once set, it marks that its listeners
     * and adapter already exist.
     */
    PullLoadRecyclerView pullLoadRecyclerView;
    private BaseQuickAdapter recommendAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before the base onCreate runs. requestData still creates it if
        // it is null.
        mPresenter = new SearchPresenter<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected int getEmptyDataLayoutId() {
        return R.layout.empty_data_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested and the keyboard shown after 600 ms, not right away. The null check
        // covers the bound field being gone by the time the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchEdt == null) {
                    return;
                }
                mSearchEdt.requestFocus();
                InputMethodManager manager = (InputMethodManager) mSearchEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(mSearchEdt, 0);
            }
        }, 600);
    }

    @Override
    protected void initBaseView() {
        // The search layout is inflated into the base container first and the state layout's root
        // is added after it, so the empty-data view sits below the search content.
        LinearLayout baseContainer = findViewById(R.id.ll_base_container);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
        baseContainer.addView(contentView);
        baseContainer.addView(stateLayoutManager.getRootLayout());

        // The search bar is used as the title bar, so the status bar area sits above it with dark
        // icons on a white navigation bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.ll_search_layout)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));

        // Bounds must be set because setCompoundDrawables draws with the drawable's existing
        // bounds; without them the icon would not appear.
        leftDrawable = getResources().getDrawable(R.mipmap.ic_search_grey_17dp);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

        // The add order fixes the pane indexes 0, 1 and 2 that setVisibleLayout and
        // visibleLayoutIndex rely on.
        mViewsUnderSearch.add(mSearchHintLayout);
        mViewsUnderSearch.add(mSearchingLayout);
        mViewsUnderSearch.add(mSearchResultRv);

        // initSearchEdt runs first because it creates textWatcher, which the history and
        // live-match click handlers remove and re-add.
        initSearchEdt();
        initPopularRv();
        initHistoryRv();
        initSearchingRv();
        initSearchResultRv();
    }

    @Override
    protected void requestData() {
        super.requestData();

        if (mPresenter == null) {
            mPresenter = new SearchPresenter<>(this);
        }
        // The reply arrives in onRequestPopularSearchBooks, which fills the grid and sets the box
        // hint.
        mPresenter.requestPopularSearchBooks(offset, 1, PAGE_SIZE, 3);
        // Stored history is loaded here, after initHistoryRv has already set the box visibility.
        // setVisibleLayout(0) below shows the box again when history is not empty.
        historyRvAdapter.resetData(mPresenter.getHistorySearchNames());
        historyRvAdapter.notifyDataSetChanged();

        setVisibleLayout(0);
    }

    /**
     * Shows only the pane at index and hides the other two. For index 0 it also shows the history
     * box when there is history, but it never hides the box itself.
     */
    private void setVisibleLayout(int index) {

        if (index == 0) {
            if (historyRvAdapter.getDataCount() > 0) {
                historyBox.setVisibility(View.VISIBLE);
            }
        }

        // Remembered so the cancel button can tell whether to close the screen (pane 0) or go back
        // to pane 0.
        visibleLayoutIndex = index;
        for (int i = 0; i < mViewsUnderSearch.size(); i++) {
            mViewsUnderSearch.get(i).setVisibility(index == i ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSearchEdt() {
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft keyboard's search or done action comes with a null event; any other
                // action without one does nothing. Returning false leaves the editor's default
                // action in place.
                if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                // A null event only gets here with a search or done action, so the key-code check
                // is never reached with a null event. A real key event counts only on ACTION_DOWN,
                // with a search or done action or key code 66.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH)
                        || 66 == event.getKeyCode())) {

                    // The hint is submitted in preference to the text. The watcher blanks the hint
                    // on every edit, so a non-empty hint means nothing has been typed since the
                    // hint was set.
                    if (!TextUtils.isEmpty(mSearchEdt.getHint())) {
                        // The hint goes into the box, without a live-match request, as a history
                        // click does: an empty box would send the results back to pane 0.
                        mSearchEdt.removeTextChangedListener(textWatcher);
                        mSearchEdt.setText(mSearchEdt.getHint());
                        pageNo = 1;
                        searchResultRvAdapter.clear();
                        mPresenter.requestSearchBooks(pageNo, PAGE_SIZE, mSearchEdt.getHint().toString());
                        addHistoryRecord(mSearchEdt.getHint().toString());
                    } else if (!TextUtils.isEmpty(mSearchEdt.getText())) {
                        pageNo = 1;
                        searchResultRvAdapter.clear();
                        mPresenter.requestSearchBooks(pageNo, PAGE_SIZE, mSearchEdt.getText().toString());
                        addHistoryRecord(mSearchEdt.getText().toString());
                    }

                    hideSoftKeyboard();
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });

        mSearchEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand one. It exists only while
                // the clear icon is shown, so touches without it pass through.
                Drawable drawable = mSearchEdt.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }

                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // A tap counts when its x falls in the strip the icon takes at the right edge. For
                // example, width 1000, right padding 30 and icon width 54 give a threshold of 916,
                // so x = 950 clears the box.
                if (event.getX() > (mSearchEdt.getWidth() - mSearchEdt.getPaddingRight() - drawable.getIntrinsicWidth())) {
                    mSearchEdt.setText("");
                    // The hint is set after setText(""), because setText fires the watcher, which
                    // blanks the hint and switches to pane 0.
                    mSearchEdt.setHint(searchHint);
                    mSearchEdt.setCompoundDrawables(leftDrawable, null, null, null);
                    searchingRvAdapter.clear();
                    showContent();
                }
                return false;
            }
        });

        // The watcher is created only once, so later remove and add calls all refer to the same
        // instance.
        if (textWatcher == null) {
            textWatcher = new XTextWatcher(this);
        }
        mSearchEdt.addTextChangedListener(textWatcher);
    }

    private void initPopularRv() {
        popularRvAdapter = new PopularRvAdapter(this);
        popularRvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book o) {
                // Opens the detail page, passing the book id as a query parameter.
                Router.with(SearchActivity.this).uri("mango://book.detail.page?bookId=" + o.getId()).go();
            }
        });
        // The popular books are shown in a two-column grid, with a 15 dp item spacing.
        mPopularRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mPopularRv.setAdapter(popularRvAdapter);
        mPopularRv.addItemDecoration(new SpaceItemDecoration(0, SizeUtils.dp2px(15)));
    }

    private void initHistoryRv() {
        historyRvAdapter = new HistoryRvAdapter(this);
        historyRvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<LocalSearchHistoryItemBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, LocalSearchHistoryItemBean o) {
                // The watcher is detached so that setting the text does not send a live-match
                // request. onRequestSearchBooks reattaches it.
                mSearchEdt.removeTextChangedListener(textWatcher);
                searchContent = o.getHistoryName();
                mSearchEdt.setText(searchContent);
                doSearchBooks(searchContent);
                addHistoryRecord(searchContent);
            }
        });

        mHistoryRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mHistoryRv.addItemDecoration(new SpaceItemDecoration(0, SizeUtils.dp2px(15)));
        mHistoryRv.setAdapter(historyRvAdapter);


        // The delete icon saves an empty history through the presenter, then clears the list and
        // hides its box.
        ImageView img = findViewById(R.id.search_history_del);
        img.setOnClickListener(c -> {
            mPresenter.putHistorySearchName(new ArrayList<>());
            historyRvAdapter.clear();
            historyBox.setVisibility(View.GONE);
        });
        // This reflects whatever the adapter holds at creation. requestData loads the history
        // later.
        if (historyRvAdapter.getDataCount() == 0) {
            historyBox.setVisibility(View.GONE);
        } else {
            historyBox.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchingRv() {
        searchingRvAdapter = new SearchingRvAdapter(this);
        mSearchingRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSearchingRv.setAdapter(searchingRvAdapter);

        searchingRvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<SearchResultBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, SearchResultBean o) {
                // The match's value becomes both the box text and the history entry in both
                // branches.
                searchContent = o.getContValue();
                // A non-zero bookOwn opens the book's detail page directly. The watcher stays
                // attached in this branch, so setting the text also asks for live matches.
                if (o.getBookOwn() != 0) {
                    mSearchEdt.setText(searchContent);
                    Router.with(SearchActivity.this).uri("mango://book.detail.page?bookId=" + o.getBookId()).go();
                } else {
                    // For a plain keyword, the box loses focus and a fresh first page of results
                    // is requested without a live-match request.
                    mSearchEdt.clearFocus();

                    mSearchEdt.removeTextChangedListener(textWatcher);
                    mSearchEdt.setText(searchContent);
                    pageNo = 1;
                    searchResultRvAdapter.clear();
                    mPresenter.requestSearchBooks(pageNo, PAGE_SIZE, searchContent);
                }
                hideSoftKeyboard();
                addHistoryRecord(searchContent);
            }
        });

        // Touching the match list hides the keyboard. Returning false lets the list still scroll.
        mSearchingRv.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
    }

    private void initSearchResultRv() {
        searchResultRvAdapter = new SearchResultRvAdapter(this);

        mSearchResultRv.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with whatever text is in the box. The watcher is
                // still attached, and the result handler removes it before adding it again.
                pageNo = 1;
                searchResultRvAdapter.clear();
                mPresenter.requestSearchBooks(pageNo, PAGE_SIZE, mSearchEdt.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // pages comes from the last reply. With pages = 3, load-more asks for pages 2 and
                // 3, and at pageNo 3 it just ends loading.
                if (pageNo < pages) {
                    pageNo++;
                    mPresenter.requestSearchBooks(pageNo, PAGE_SIZE, mSearchEdt.getText().toString());
                } else {
                    mSearchResultRv.loadCompleted(false);
                }
            }
        });
        searchResultRvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book o) {
                Router.with(SearchActivity.this).uri("mango://book.detail.page?bookId=" + o.getId()).go();
            }
        });

        mSearchResultRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSearchResultRv.setAdapter(searchResultRvAdapter);
    }

    @Override
    public void onRequestPopularSearchBooks(List<Book> books) {
        // A null or empty reply leaves the hint and the grid unchanged.
        if (books == null || books.size() <= 0) {
            return;
        }
        // The first book's name becomes the hint, which the editor action submits when nothing has
        // been typed.
        searchHint = books.get(0).getBookName();
        mSearchEdt.setHint(searchHint);
        popularRvAdapter.resetData(books);
        popularRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSearchContent(List<SearchResultBean> content) {
        // Switches to the live-match pane first. The empty-hint text and the match list then take
        // turns inside it.
        setVisibleLayout(1);
        if (content == null || content.size() <= 0) {
            mEmptyHintTv.setVisibility(View.VISIBLE);
            mSearchingRv.setVisibility(View.GONE);
        } else {
            mSearchingRv.setVisibility(View.VISIBLE);
            mEmptyHintTv.setVisibility(View.GONE);
            searchingRvAdapter.resetData(content);
            searchingRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestSearchBooks(BookDatas<List<Book>> bookDatas, String keyword) {
        // bookDatas must be non-null, because it is read with no check.
        setVisibleLayout(2);
        // Stored before the status check, so even an empty or failed reply sets the page count
        // used by load-more.
        pages = bookDatas.getPages();
        // A status other than 1, or no books, counts as no results and switches to the
        // recommendation list.
        if (bookDatas.getStatus() != 1 || bookDatas.getData() == null || bookDatas.getData().size() <= 0) {
            showEmptyDataView();
        } else {
            searchResultRvAdapter.setKeyWord(keyword);
            searchResultRvAdapter.setData(bookDatas.getData());
            searchResultRvAdapter.notifyDataSetChanged();
        }

        if (mSearchResultRv != null) {
            mSearchResultRv.loadCompleted();
        }

        // After 500 ms the watcher is reattached and the icons are matched to the current text.
        // Empty text shows only the search icon and returns to pane 0; any text adds the clear
        // icon.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchEdt == null) {
                    return;
                }
                // The watcher is added on every result, including pull refreshes where it was
                // never removed, so it is removed first to stay registered once.
                mSearchEdt.removeTextChangedListener(textWatcher);
                mSearchEdt.addTextChangedListener(textWatcher);
                if (TextUtils.isEmpty(mSearchEdt.getText().toString())) {
                    mSearchEdt.setCompoundDrawables(leftDrawable, null, null, null);
                    setVisibleLayout(0);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_delete_18dp);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mSearchEdt.setCompoundDrawables(leftDrawable, null, drawable, null);
                }
            }
        }, 500);
    }

    @Override
    public void showEmptyDataView() {
        // After the base class shows the empty-data view, a first page of recommended popular
        // books is requested into it.
        super.showEmptyDataView();
        initPopularBooksRv();
        if (mPresenter != null) {
            // Resetting the shared pageNo also restarts result paging.
            pageNo = 1;
            if (recommendAdapter != null) {
                recommendAdapter.getData().clear();
                recommendAdapter.notifyDataSetChanged();
            }
            mPresenter.requestPopularBooks(pageNo, PAGE_SIZE);
        }
    }

    private void initPopularBooksRv() {
        // The empty-data layout's root must be a PullLoadRecyclerView, because it is cast with no
        // check. The listeners, header and decoration are attached only the first time; later
        // calls only clear the old recommendations.
        View emptyView = stateLayoutManager.getEmptyDataView();
        if (pullLoadRecyclerView == null) {
            PullLoadRecyclerView popularRvSearch = (PullLoadRecyclerView) emptyView;
            pullLoadRecyclerView = popularRvSearch;
            popularRvSearch.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
                @Override
                public void onRefresh() {
                    recommendAdapter.getData().clear();
                    recommendAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    mPresenter.requestPopularBooks(pageNo, PAGE_SIZE);
                }

                @Override
                public void onLoadMore() {
                    if (pageNo < pages) {
                        pageNo++;
                        mPresenter.requestPopularBooks(pageNo, PAGE_SIZE);
                    } else {
                        pullLoadRecyclerView.loadCompleted(false);
                    }
                }
            });

            // The adapter is created once with a header view, and its clicks open the book's
            // detail page.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter(this);
                View headerView = LayoutInflater.from(this).inflate(R.layout.empty_search_header, null);

                recommendAdapter.setHeaderView(headerView);
                recommendAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter, view, position) -> {
                    Book book = (Book) recommendAdapter.getData().get(position);
                    if (book != null) {
                        Router.with(SearchActivity.this).uri("mango://book.detail.page?bookId=" + book.getId()).go();
                    }
                });
            }
            popularRvSearch.setAdapter(recommendAdapter);
            popularRvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
            popularRvSearch.addItemDecoration(new RecyclerViewSpacesItemDecoration(RecyclerViewSpacesItemDecoration.ORIENTATION.TOP, SizeUtils.dp2px(19), true));
        } else {
            // Reusing the set-up view, the recommendations are cleared so the new page-1 request
            // does not append to old items.
            if (recommendAdapter != null) {
                recommendAdapter.getData().clear();
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPopularBooks(BookDatas<List<Book>> popularBooks, int result) {

        // Only a non-empty page updates pages and is added after the items already loaded. Load
        // completion is signalled either way, which needs recommendAdapter already created by
        // initPopularBooksRv.
        if (popularBooks.getData() != null && popularBooks.getData().size() > 0) {
            pages = result;
            recommendAdapter.addData(popularBooks.getData());
            recommendAdapter.notifyDataSetChanged();
        }

        if (pullLoadRecyclerView != null) {
            pullLoadRecyclerView.loadCompleted();
        }
    }

    private void doSearchBooks(String keyword) {
        // An empty keyword is ignored. Otherwise results restart at page 1.
        if (!TextUtils.isEmpty(keyword)) {
            pageNo = 1;
            if (searchResultRvAdapter != null) {
                searchResultRvAdapter.clear();
            }
            mPresenter.requestSearchBooks(pageNo, PAGE_SIZE, keyword);
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        if (R.id.tv_cancel == v.getId()) {
            hideSoftKeyboard();
            // Cancel closes the screen only from the suggestions pane. From the other panes it
            // clears the box, restores the hint after the watcher blanked it, and goes back to
            // pane 0.
            if (visibleLayoutIndex == 0) {
                finish();
            } else {
                mSearchEdt.setText("");
                mSearchEdt.setHint(searchHint);
                setVisibleLayout(0);
                showContent();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only when the input method is active for this context.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen, even from the match and result panes, unlike the cancel
        // button.
        finish();
    }

    /**
     * Starts at the suggestions pane and changes only in setVisibleLayout.
     */
    private int visibleLayoutIndex = 0;

    @Override
    public String getPageName() {
        return getString(R.string.search_page);
    }

    private void addHistoryRecord(String name){
        LocalSearchHistoryItemBean bean = new LocalSearchHistoryItemBean();
        bean.setHistoryName(name);
        // A repeated name is moved to the top instead of added twice: [b, a, c] plus a gives [a,
        // b, c], while plus d gives [d, b, a, c].
        int i = historyRvAdapter.indexOf(bean);
        if (i == -1){
            historyRvAdapter.getDatas().add(0, bean);
        } else {
            historyRvAdapter.getDatas().remove(i);
            historyRvAdapter.getDatas().add(0, bean);
        }

        // Only the 20 most recent names are kept. With 21 entries the last, oldest one is dropped.
        int count = 20;
        if (historyRvAdapter.getDatas().size() > count){
            List lists = historyRvAdapter.getDatas().subList(0, count);
            historyRvAdapter.replaceData(lists);
        }

        historyRvAdapter.notifyDataSetChanged();
        // The whole list is saved after each change, so it is there on the next requestData.
        mPresenter.putHistorySearchName(historyRvAdapter.getDatas());
    }

    private XTextWatcher textWatcher;
    /**
     * Reacts only after each change: it blanks the hint, picks the icons, and either returns to
     * the suggestions pane or asks for live matches.
     */
    private class XTextWatcher implements TextWatcher{
        private SearchActivity hostReference;

        public XTextWatcher(SearchActivity hostReference) {
            this.hostReference = hostReference;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogTool.v("editable string;" + editable);
            hostReference.mSearchEdt.setHint("");
            // Empty text shows only the search icon and goes back to the suggestions pane without
            // a request.
            if (TextUtils.isEmpty(editable.toString())) {
                hostReference.mSearchEdt.setCompoundDrawables(leftDrawable, null, null, null);
                setVisibleLayout(0);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_delete_18dp);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hostReference.mSearchEdt.setCompoundDrawables(leftDrawable, null, drawable, null);
                // The text is trimmed before the request, so surrounding spaces do not change the
                // matches.
                hostReference.mPresenter.requestSearchContent(editable.toString().trim());
            }
        }
    };

    public SearchActivity() {
        // The list exists before initView adds the three panes to it.
        mViewsUnderSearch = new ArrayList<>(3);
    }
}
