/*
 * Shows a book's detail introduction: its summary, a first-chapter preview, a row of the author's
 * other books, a grid of books other readers also read, and a disclaimer naming the book's source.
 * onCreate reads the book id and starts the presenter's request before any view exists. The
 * presenter later calls onRequestIntroductionInfo, which fills the views that initView looked up
 * and stores the category and bookshelf flag. The refresh button sends that stored category back
 * to the presenter, and onRequestOtherReaderRecommend swaps the returned list into the grid.
 * Tapping a related book opens another detail screen for that book's id.
 */
package com.dravara.milu.ui.bookdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravara.common.mvp.BaseMvpFragment;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.ExpandableTextView;
import com.dravara.milu.R;
import com.dravara.milu.bean.IntroductionInfo;
import com.dravara.milu.data.network.model.BookDetailOtherDataModel;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.widget.ExpandTextView;

import java.util.List;

/**
 * @desc：detail introduction
 */

public class IntroductionFragment extends BaseMvpFragment
        implements IntroductionContract.IIntroductionView {

    private TextView mDisclaimerTv;
    private TextView mRefreshOtherBooksTv;
    /**
     * Stays 0 when the fragment has no arguments and becomes -1 when the arguments lack the
     * "bookId" key; it is sent unchecked to every request and report.
     */
    private int bookId;
    private ExpandableTextView mIntroductionTv;
    private ExpandTextView mFirstChapterExpandTv;

    private BaseQuickAdapter<BookDetailOtherDataModel, BaseViewHolder> mAuthorOtherBooksAdapter;
    private RecyclerView mAuthorOtherBookRv;
    private BaseQuickAdapter<BookDetailOtherDataModel, BaseViewHolder> mReaderOtherBooksAdapter;
    private RecyclerView mReaderOtherBookRv;

    /**
     * Null until the introduction result arrives, so a refresh tap before then sends a null
     * category to the recommend request.
     */
    private String mBookCategory;

    private TextView mAuthorOtherTv;
    private TextView mReaderOtherTv;
    private View mDividerView;
    /**
     * False until the introduction result arrives; it is forwarded to the reader when the
     * first-chapter preview's read-more is tapped.
     */
    private boolean inBookshelf;
    private ReportPresenter reportPresenter;

    private IntroductionPresenter<IntroductionFragment> mPresenter;

    /**
     * Stores the id under the same "bookId" key that onCreate reads back.
     */
    static IntroductionFragment newInstance(int bookId) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", bookId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getInt("bookId", -1);
        }
        // Created only if absent, so the fragment keeps one presenter, and its view callbacks all
        // come back to this fragment.
        if (mPresenter == null) {
            mPresenter = new IntroductionPresenter<>(this);
        }

        // Started in onCreate rather than in onCreateView, so the fetch runs once per fragment
        // creation and not again when the view is rebuilt.
        mPresenter.requestIntroductionInfo(bookId);
        reportPresenter = ReportPresenter.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView(View view) {
        mIntroductionTv = view.findViewById(R.id.tv_introduction);
        mFirstChapterExpandTv = view.findViewById(R.id.tv_first_chapter_expand);
        mFirstChapterExpandTv.setOnReadMoreListener(new ExpandTextView.OnReadMoreClickListener() {
            @Override
            public void onExpand(boolean isReadMore) {
                // Read-more logs a click event and opens the reader with the final argument 1; the
                // other state only logs a different event and stays on this screen.
                if (isReadMore) {
                    reportPresenter.reportClickEvent("点击继续阅读下一章", String.valueOf(bookId), "");
                    XReaderProxyActivity.startActivity(getActivity(), bookId, inBookshelf, 1);
                } else {
                    reportPresenter.reportClickEvent("点击抢先阅读第一章", String.valueOf(bookId), "");
                }
            }

            @Override
            public void onFold() {

            }
        });
        mAuthorOtherTv = view.findViewById(R.id.tv_author_other_books);
        mReaderOtherTv = view.findViewById(R.id.tv_reader_other_books);
        mAuthorOtherBookRv = view.findViewById(R.id.rv_author_other_books);
        mDividerView = view.findViewById(R.id.divider_between);
        mReaderOtherBookRv = view.findViewById(R.id.rv_reader_other_books);
        initOtherBooksRv();
        mDisclaimerTv = view.findViewById(R.id.tv_detail_disclaimer);
        mRefreshOtherBooksTv = view.findViewById(R.id.tv_refresh_other_books);
        // Each tap logs a click event and asks for a fresh reader-recommend list for the same book
        // and category; only the grid changes when the result arrives.
        mRefreshOtherBooksTv.setOnClickListener(v -> {
            reportPresenter.reportClickEvent("点击详情页换一换", String.valueOf(bookId), "");
            mPresenter.requestOtherReaderRecommend(bookId, mBookCategory);
        });
    }

    @Override
    public void onRequestIntroductionInfo(IntroductionInfo introductionInfo) {
        // On a null result the user gets a toast and every view keeps its inflated state, with the
        // stored category and bookshelf flag left unchanged.
        if (introductionInfo == null) {
            toast("获取书籍简介失败");
            return;
        }

        inBookshelf = introductionInfo.isBookshelfFlag();
        mBookCategory = introductionInfo.getBookCategory();
        mIntroductionTv.setText(introductionInfo.getBookSummary());
        mFirstChapterExpandTv.setTitle(introductionInfo.getFirstChapterTitle());
        mFirstChapterExpandTv.setContent(introductionInfo.getFirstChapterContent());
        // The author header, the row and the divider are shown or hidden together, so an empty or
        // null author list removes the divider as well.
        if (introductionInfo.getAuthorOtherBooks() != null && introductionInfo.getAuthorOtherBooks().size() > 0) {
            mAuthorOtherTv.setVisibility(View.VISIBLE);
            mAuthorOtherBookRv.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
            // setNewData replaces the adapter's whole list rather than appending to it.
            mAuthorOtherBooksAdapter.setNewData(introductionInfo.getAuthorOtherBooks());
        } else {
            mAuthorOtherTv.setVisibility(View.GONE);
            mAuthorOtherBookRv.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        if (introductionInfo.getReaderOtherBooks() != null && introductionInfo.getReaderOtherBooks().size() > 0) {
            mReaderOtherTv.setVisibility(View.VISIBLE);
            mReaderOtherBookRv.setVisibility(View.VISIBLE);
            mReaderOtherBooksAdapter.setNewData(introductionInfo.getReaderOtherBooks());
        } else {
            mReaderOtherTv.setVisibility(View.GONE);
            mReaderOtherBookRv.setVisibility(View.GONE);
        }
        // The disclaimer string is formatted with the source name that getThirdSource picks from
        // the book's source code.
        mDisclaimerTv.setText(String.format(getString(R.string.disclaimer), getThirdSource(introductionInfo.getBookSource())));
    }

    /**
     * Both lists are wired here once, at view setup: an item layout, cover and name binding, click
     * handling and spacing for each.
     */
    private void initOtherBooksRv() {
        //作者其他作品
        mAuthorOtherBookRv.setNestedScrollingEnabled(false);
        mAuthorOtherBooksAdapter = new BaseQuickAdapter<BookDetailOtherDataModel, BaseViewHolder>
                (R.layout.item_author_other_book) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, BookDetailOtherDataModel item) {
                // Covers are drawn with 5dp rounded corners, converted to pixels for the current
                // screen density.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5)));
                Glide.with(mActivity).load(item.getBookLogoUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.book_cover));
                helper.setText(R.id.book_name, item.getBookName());

            }

        };
        mAuthorOtherBooksAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mActivity, BookDetailActivity.class);
            // The clicked book's id is read from the adapter's current data at the tapped position
            // and becomes the "bookId" extra for the new detail screen.
            int otherBookId = mAuthorOtherBooksAdapter.getData().get(position).getId();
            reportPresenter.reportClickEvent("点击作者的其他作品", String.valueOf(bookId), String.valueOf(otherBookId));
            intent.putExtra("bookId", otherBookId);
            mActivity.startActivity(intent);
        });
        mAuthorOtherBookRv.setAdapter(mAuthorOtherBooksAdapter);
        mAuthorOtherBookRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Each item gets 20dp above and below; the first item gets a 16dp left inset and later
        // items 20dp, so three items get left gaps of 16, 20 and 20dp.
        mAuthorOtherBookRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = SizeUtils.dp2px(20);
                outRect.bottom = SizeUtils.dp2px(20);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = SizeUtils.dp2px(16);
                } else {
                    outRect.left = SizeUtils.dp2px(20);
                }
            }
        });

        //读者还看过
        mReaderOtherBookRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mReaderOtherBookRv.setNestedScrollingEnabled(false);
        mReaderOtherBooksAdapter = new BaseQuickAdapter<BookDetailOtherDataModel, BaseViewHolder>
                (R.layout.item_book_layout_type4) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, BookDetailOtherDataModel item) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5)));
                Glide.with(mActivity).load(item.getBookLogoUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.book_cover));
                helper.setText(R.id.book_name, item.getBookName());
            }

        };
        mReaderOtherBooksAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mActivity, BookDetailActivity.class);
            int otherBookId = mReaderOtherBooksAdapter.getData().get(position).getId();
            intent.putExtra("bookId", otherBookId);
            mActivity.startActivity(intent);
            // Here the report is sent after the detail screen starts, while the author row sends
            // its report first.
            reportPresenter.reportClickEvent("点击本书的读者还读过", String.valueOf(bookId), String.valueOf(otherBookId));
        });
        mReaderOtherBookRv.setAdapter(mReaderOtherBooksAdapter);
        mReaderOtherBookRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Positions 0–3 form the first grid row, so only items from position 4 onward get
                // a 25dp top gap; position 5, for example, sits in row two and gets it.
                if (parent.getChildAdapterPosition(view) >= 4) {
                    outRect.top = SizeUtils.dp2px(25);
                }
            }
        });
    }

    @Override
    public void onRequestOtherReaderRecommend(List<BookDetailOtherDataModel> bookDetailOtherDataModels) {
        // A null or empty result is ignored, so the grid keeps its current books instead of going
        // blank.
        if (bookDetailOtherDataModels == null || bookDetailOtherDataModels.size() <= 0) return;
        mReaderOtherBooksAdapter.setNewData(bookDetailOtherDataModels);
    }

    /**
     * Codes "0" and "3", any unknown code and a null id all map to the default name.
     */
    private String getThirdSource(String id) {
        String source = "谜鹿";
        // A null id is swapped for an empty string because a switch on a null String throws
        // NullPointerException; the empty string then falls to the default case.
        switch (id == null ? "" : id) {
            case "0":
                source = "谜鹿";
                break;
            case "1":
                source = "咪咕";
                break;
            case "2":
                source = "暗夜";
                break;
            case "3":
                source = "谜鹿";
                break;
            default:
                break;
        }
        return source;
    }
}
