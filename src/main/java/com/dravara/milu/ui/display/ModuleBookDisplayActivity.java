/*
 * Shows a paged vertical list of books fetched from a URL passed in the launch intent, with the
 * intent's title in the toolbar. initView checks the URL, builds the adapter and pull-load
 * listener, adds a page size and makes the first request through ModuleBookDisplayPresenter.
 * Results come back through onRequestBooks, which appends them to the list. Paging works by
 * rewriting the pageNo=N text inside the stored URL. pageNo and mPages are shared between the pull
 * listener and onRequestBooks. Tapping a book opens its detail page by book id.
 */
package com.dravara.milu.ui.display;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.general.api.RParam;
import com.general.api.RUri;
import com.general.router.Router;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.base.BaseReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The route declares url and title parameters, and the activity reads the same names as intent
 * extras.
 */
@RUri(uri = "mango://module.display.page",
        params = {@RParam(name = "url"), @RParam(name = "title")})
public class ModuleBookDisplayActivity extends BaseReportActivity
        implements IModuleBookDisplayContract.IModuleBookDisplayViewer {
    @BindView(R.id.rv_book_display)
    PullLoadRecyclerView recyclerView;

    private MultiItemTypeAdapter<Book> adapter;
    private IModuleBookDisplayContract.IBindPhonePresenter<ModuleBookDisplayActivity> presenter;

    // pageNo is the page currently written in the URL. mPages is the total page count from the
    // last response and starts equal to pageNo (1), so load-more requests nothing until a first
    // response raises it.
    private int pageNo = 1;
    private final int PAGE_SIZE = 10;
    private int mPages = pageNo;
    private String url;


    @Override
    public String getPageName() {
        return getIntent().getStringExtra("title") + "-更多";
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));

        url = getIntent().getStringExtra("url");

        LogTool.v("Mango", "display module url:" + url);

        // A missing or empty url closes the page before the adapter and presenter are created,
        // which is why onRequestBooks accepts a null adapter.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new DisplayAdapter(getContext());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book data) {
                // The detail route is built from the tapped book's id, so each row opens its own
                // book.
                Router.with(ModuleBookDisplayActivity.this).uri("mango://book.detail.page?bookId=" + data.getId()).go();
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setOnPullLoadListener(new PullLoadRecyclerView.OnPullLoadListener() {
            @Override
            public void onRefresh() {
                // Being on page 1 means the list holds only the first page, so refresh ends at
                // once without a request.
                if (pageNo == 1) {
                    recyclerView.loadCompleted(true);
                    return;
                }

                // The URL must carry the text pageNo=<current>, and replacing it resets to page 1,
                // e.g. ...pageNo=3... becomes ...pageNo=1.... The list is cleared so the reloaded
                // first page is not appended after the old items.
                int p = pageNo;
                pageNo = 1;
                url = url.replace("pageNo=" + p, "pageNo=" + pageNo);
                adapter.clear();
                presenter.requestBooks(url);
            }

            @Override
            public void onLoadMore() {
                // With mPages 3, pulls rewrite pageNo=1 to 2 and then 2 to 3, each with a request.
                // The next pull leaves pageNo at 3, the page the URL names, so a later refresh
                // finds it; no request is sent and loadCompleted(false) is signalled.
                int p = pageNo;
                if (pageNo < mPages) {
                    pageNo++;
                    url = url.replace("pageNo=" + p, "pageNo=" + pageNo);
                    presenter.requestBooks(url);
                } else {
                    recyclerView.loadCompleted(false);
                }
            }
        });

        recyclerView.addItemDecoration(new SpaceItemDecoration(0, SizeUtils.dp2px(5)));

        // The listeners set above use the presenter only when a pull happens, so creating it here,
        // before the first request, is enough.
        presenter = new ModuleBookDisplayPresenter<>(this);
        // The default size of 10 is added only when the URL doesn't already set one. The added
        // text starts with &, so it extends the URL's existing query string.
        if (!url.contains("&pageSize=")) url += "&pageSize=" + PAGE_SIZE;
        presenter.requestBooks(url);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onRequestBooks(List<Book> books, int pages) {
        // Null books come from the presenter's error path, and a null adapter means initView
        // finished early.
        if (adapter == null) {
            return;
        }
        if (books == null) {
            if (pageNo > 1) {
                int p = pageNo;
                pageNo--;
                url = url.replace("pageNo=" + p, "pageNo=" + pageNo);
            }
            recyclerView.loadCompleted(true);
            return;
        }

        // mPages is refreshed from every response. New items are appended: with 10 shown and 10
        // received, index is 10 and rows 10 to 19 are reported as inserted.
        mPages = pages;
        int index = adapter.getDataCount();
        adapter.getDatas().addAll(books);
        adapter.notifyItemRangeInserted(index, books.size());

        recyclerView.loadCompleted(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_book_display;
    }

    // Keeps at most the first 6 characters, so an 8-character author name shows only its first 6.
    private static String clip(String data) {
        return data.length() <= 6 ? data : data.substring(0, 6);
    }

    private static class DisplayAdapter extends MultiItemTypeAdapter<Book> {
        public DisplayAdapter(Context context) {
            this(context, new ArrayList<>());
        }

        public DisplayAdapter(final Context context, List<Book> datas) {
            super(context, datas);

            addItemViewDelegate(new ItemViewDelegate<Book>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_book_display;
                }

                @Override
                public boolean isForViewType(Book item, int position) {
                    // Every book uses this single delegate and layout.
                    return true;
                }

                @Override
                public void convert(ViewHolder holder, Book book, int position) {
                    ImageView cover = holder.getView(R.id.book_cover);
                    Glide.with(context).load(book.getBookLogoUrl()).error(R.mipmap.boy_cover6).into(cover);
                    holder.<TextView>getView(R.id.book_name).setText(book.getBookName());
                    // A finish value of 0 selects the first status label, and any other value
                    // selects the second.
                    holder.<TextView>getView(R.id.book_name_status).setText(String.format(
                            "%s|%s",
                            clip(book.getBookAuthor()),
                            (book.getBookFinish() == 0 ? "完结" : "连载中")));
                    holder.<TextView>getView(R.id.book_score).setText(String.format("%s分", book.getBookScore()));
                    holder.<TextView>getView(R.id.book_brief).setText(book.getBookSummary());
                    // The count is cast to int before formatting, so a fractional value such as
                    // 12.7 would print as 12.
                    holder.<TextView>getView(R.id.book_length).setText(String.format("%s万字", (int) book.getBookNum()));
                }
            });
        }
    }
}
