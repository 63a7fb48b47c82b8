/*
 * Shows a book's chapter list and opens the reader at a chapter that is tapped. onCreate reads the
 * fragment arguments, creates the presenter and requests the catalog before the view is built. The
 * result replaces the contents of the chapters list, which the adapter reads directly. A sort
 * button reverses that list in place and flips isReverseLayout. The item click uses the same flag
 * to map a row back to the chapter's index in the book.
 */
package com.dravara.milu.ui.bookdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.dravara.common.mvp.BaseMvpFragment;
import com.dravara.milu.R;
import com.dravara.milu.bean.CatalogInfo;
import com.dravara.milu.data.db.model.Chapter;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.reader.XReaderProxyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 书籍目录页面
 */
public class CatalogFragment extends BaseMvpFragment implements CatalogContract.ICatalogView {

    /**
     * Argument keys shared by newInstance and onCreate; the book id uses the literal key "bookId".
     */
    public static final String CHAPTER_POS = "chapterPos";
    public static final String BOOK_STATE = "bookState";
    public static final String IN_BOOKSHELF = "inBookshelf";

    /**
     * 书籍Id
     */
    private int bookId;

    TextView mStatusTv;
    TextView mChapterPosTv;
    TextView mChapterOrderTv;
    private ListView mCatalogLv;
    private CatalogPresenter<CatalogFragment> mPresenter;

    /**
     * 目录数据适配器
     */
    private ChapterAdapter mAdapter;

    /**
     * 章节列表数据
     */
    private List<Chapter> chapters = new ArrayList<>();

    /**
     * 是否是倒序
     */
    private boolean isReverseLayout;

    /**
     * 是否在书架
     */
    private boolean inBookshelf;

    /**
     * 章节位置
     */
    private String lastChapter;

    /**
     * 书籍状态
     */
    private int bookState;

    private ReportPresenter reportPresenter;

    public CatalogFragment() {
    }

    /**
     * Packs all four values into the arguments Bundle so that onCreate can read them back.
     */
    static CatalogFragment newInstance(int bookId, String chapterPos, int bookState, boolean inBookshelf) {
        CatalogFragment fragment = new CatalogFragment();
        final Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        args.putBoolean(IN_BOOKSHELF, inBookshelf);
        args.putString(CHAPTER_POS, chapterPos);
        args.putInt(BOOK_STATE, bookState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments fall back to -1 for bookId and bookState and to an empty string
            // for the chapter position.
            bookId = getArguments().getInt("bookId", -1);
            lastChapter = getArguments().getString(CHAPTER_POS, "");
            bookState = getArguments().getInt(BOOK_STATE, -1);
            inBookshelf = getArguments().getBoolean(IN_BOOKSHELF);
        }
        // The presenter is created only once per fragment instance, so a second onCreate reuses
        // it.
        if (mPresenter == null) {
            mPresenter = new CatalogPresenter<>(this);
        }
        mPresenter.requestCatalogInfo(bookId);
        reportPresenter = ReportPresenter.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through a wrapper over the application context with CatalogFragmentTheme, so
        // the layout takes its styles from that theme and not from the activity's theme.
        ContextThemeWrapper context = new ContextThemeWrapper(mActivity.getApplicationContext(), R.style.CatalogFragmentTheme);
        LayoutInflater cloneInflater = inflater.cloneInContext(context).cloneInContext(context);
        View view = cloneInflater.inflate(R.layout.fragment_catalog, null, false);
        initView(view);
        // The flag is flipped last, so each branch reads the order from before the tap. For
        // example, starting unreversed, a tap reports and shows "倒序", shows the reverse icon,
        // reverses the list, and sets the flag to true.
        mChapterOrderTv.setOnClickListener(v -> {
            reportPresenter.reportClickEvent("选择排序", isReverseLayout ? "正序" : "倒序", "书籍详情页");
            mChapterOrderTv.setText(isReverseLayout ? "正序" : "倒序");
            Drawable drawable = ContextCompat.getDrawable(getActivity(),
                    isReverseLayout ? R.mipmap.ic_book_chapter_order : R.mipmap.ic_book_chapter_order_reverse);
            // A compound drawable must have bounds before setCompoundDrawables; they are set here
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mChapterOrderTv.setCompoundDrawables(drawable, null, null, null);
            // Reversing the shared list in place is what the adapter sees; no copy is made.
            Collections.reverse(chapters);
            mAdapter.notifyDataSetChanged();
            isReverseLayout = !isReverseLayout;
        });
        return view;
    }

    private void initView(View view) {
        mStatusTv = view.findViewById(R.id.tv_book_status);
        mChapterPosTv = view.findViewById(R.id.tv_book_chapter_status);
        mChapterOrderTv = view.findViewById(R.id.tv_book_chapter_order);
        mCatalogLv = view.findViewById(R.id.list_detail_catalog);
        // The adapter reads the fragment's chapters field, so every change to that list must be
        // followed by notifyDataSetChanged.
        mAdapter = new ChapterAdapter(getActivity());
        mCatalogLv.setOnItemClickListener((parent, view1, position, id) -> {
            reportPresenter.reportClickEvent("点击目录", String.valueOf(bookId), "书籍详情页");
            // position is the list row index; after a reverse, row 0 is the last chapter, so the
            // row is turned back into the chapter's index in the book.
            XReaderProxyActivity.startActivity(getActivity(), bookId, inBookshelf,
                    isReverseLayout ? chapters.size() - 1 - position : position);
        });
        mCatalogLv.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRequestCatalogInfo(CatalogInfo catalogInfo) {
        if (catalogInfo == null) {
            toast("获取目录信息失败!");
            return;
        }
        // A bookState of 0 shows the finished_already text and hides the chapter line. Any other
        // value, including the default -1, shows finished_loading and the last chapter.
        if (bookState != 0) {
            mStatusTv.setText(R.string.finished_loading);
            mChapterPosTv.setVisibility(View.VISIBLE);
            mChapterPosTv.setText(String.format(getString(R.string.placeholder_chapter_status), lastChapter));
        } else {
            mStatusTv.setText(R.string.finished_already);
            // INVISIBLE keeps the line's space in the layout, where GONE would not.
            mChapterPosTv.setVisibility(View.INVISIBLE);
        }
        // Clear and addAll keep the same list instance that the adapter and the click handler use.
        chapters.clear();
        chapters.addAll(catalogInfo.getChapters());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 目录适配器
     */
    class ChapterAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Inflates with the given context, which is the activity, not the themed wrapper used for
         * the fragment's own layout.
         */
        ChapterAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * 获取条目数
         *
         * @return 返回章节数
         */
        @Override
        public int getCount() {
            return chapters.size();
        }

        /**
         * 获取某一位置的数据
         *
         * @param position 索引
         * @return 返回索引所在的章节
         */
        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        /**
         * 获取唯一标识
         *
         * @param position 索引
         * @return 索引值
         */
        @Override
        public long getItemId(int position) {
            // The id is only the row position, so it does not follow a chapter when the list is
            // reversed.
            return position;
        }

        /**
         * 获得视图
         *
         * @param position    索引
         * @param convertView 视图
         * @param parent      父View
         * @return 视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterHolder holder;
            // A new row is inflated only when there is no recycled view. Its holder is stored as
            // the tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_catalog, parent, false);
                holder = new ChapterHolder();
                holder.chapterName = convertView.findViewById(R.id.tv_chapter_title);
                convertView.setTag(holder);
            } else {
                holder = (ChapterHolder) convertView.getTag();
            }
            holder.chapterName.setText(chapters.get(position).getChapterName());
            return convertView;
        }
    }

    /**
     * Caches the title TextView of one catalog row.
     */
    class ChapterHolder {
        TextView chapterName;
    }
}
