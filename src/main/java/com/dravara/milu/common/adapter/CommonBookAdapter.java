/*
 * Shows a list of Book entries in which each entry's bean type picks the row kind: 1 for a book
 * row and 3 for a load-more footer, with an AdItemViewDelegate registered third. Book rows can
 * show a rank badge for the first three positions and a serialization tag, and each is switched on
 * by its own flag. insertAdvert adds a placeholder Book of type 2 before the last item and records
 * its index in adPosList. resetData empties adPosList when the whole list is replaced.
 */
package com.dravara.milu.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.ad.AdItemViewDelegate;
import com.dravara.milu.data.network.model.Book;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommonBookAdapter extends MultiItemTypeAdapter<Book> {
    /**
     * Holds the indices where insertAdvert has already placed an ad; it is used only to avoid
     * inserting twice at one index.
     */
    private LinkedList<Integer> adPosList;
    /**
     * Turns on the rank badge for positions 0 to 2, and stays false unless the boolean constructor
     * is used.
     */
    private boolean isShowTag;
    /**
     * Turns on the finished or ongoing tag, and is set only through setShowBottomTag.
     */
    private boolean isShowBottomTag;

    public void setShowBottomTag(boolean showBottomTag) {
        isShowBottomTag = showBottomTag;
    }

    public CommonBookAdapter(Context context){
        this(context, new ArrayList<Book>());
    }

    /**
     * The chain through the list constructor resets isShowTag to false, so the flag must be
     * assigned after it, as here.
     */
    public CommonBookAdapter(Context context, boolean isShowTag){
        this(context);
        this.isShowTag = isShowTag;
    }

    public CommonBookAdapter(Context context, List<Book> datas){
        super(context, datas);
        adPosList = new LinkedList<>();
        isShowTag = false;
        isShowBottomTag = false;

        /* 图书Item的样式定义 */
        addItemViewDelegate(new ItemViewDelegate<Book>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_book_in_list;
            }

            @Override
            public boolean isForViewType(Book item, int position) {
                return item.getBeanType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, Book book, int position) {
                // Runs first so that a recycled row's badge is reset, because positions past 2
                // hide a badge that an earlier binding showed.
                showTag(holder, position);

                /* 封面 */
                ImageView cover = holder.getView(R.id.book_cover);
                Glide.with(mContext)
                        .load(book.getBookLogoUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0F))))
                        .into(cover);

                /* 书名 */
                holder.setText(R.id.book_name, book.getBookName());

                /* 作者 */
                holder.setText(R.id.book_author, book.getBookAuthor() + " 著");

                /* 简介 */
                holder.setText(R.id.book_summary, book.getBookSummary());

                /* 分类 */
                TextView tv1 = holder.getView(R.id.book_category_one);
                TextView tv2 = holder.getView(R.id.book_category_two);
                TextView tv3 = holder.getView(R.id.book_category_three);
                // Clearing all three views first stops a recycled row from showing the categories
                // of the book it held before.
                tv1.setText("");
                tv2.setText("");
                tv3.setText("");
                if (!TextUtils.isEmpty(book.getCategoryStr())) {
                    // For example, "A,B" yields two entries and fills the first two views; nothing
                    // is trimmed, so "A, B" keeps the leading space.
                    String[] categories = book.getCategoryStr().split(",");
                    // More than three categories shows none of them. A view that was hidden
                    // earlier stays hidden for 1 or 2 categories, because the texts cleared above
                    // are all that is reset.
                    switch (categories.length) {
                        case 1:
                            tv1.setVisibility(View.VISIBLE);
                            tv1.setText(categories[0]);
                            break;

                        case 2:
                            tv1.setVisibility(View.VISIBLE);
                            tv1.setText(categories[0]);
                            tv2.setVisibility(View.VISIBLE);
                            tv2.setText(categories[1]);
                            break;

                        case 3:
                            tv1.setVisibility(View.VISIBLE);
                            tv2.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);
                            tv1.setText(categories[0]);
                            tv2.setText(categories[1]);
                            tv3.setText(categories[2]);
                            break;
                    }
                }

                /* 字数 */
                TextView tvWordCount = holder.getView(R.id.tv_counts);
                tvWordCount.setVisibility(View.VISIBLE);
                // The (int) cast drops any fractional part before the suffix is appended.
                tvWordCount.setText((int) book.getBookNum() + "万字");

                showBottomTag(holder, book.getBookFinish() != 1);
            }
        });

        /* 加载更多的底部样式定义 */
        addItemViewDelegate(new ItemViewDelegate<Book>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.common_refresh_footer;
            }

            @Override
            public boolean isForViewType(Book item, int position) {
                return item.getBeanType() == 3;
            }

            @Override
            public void convert(ViewHolder holder, Book book, int position) {
                // loadState comes from the superclass. A value of 1 shows the spinner with a
                // scroll-to-load prompt, 2 shows the spinner and keeps the previous text, and 3
                // hides the spinner and shows the no-more-data text. Any other value changes
                // nothing.
                switch (loadState) {
                    case 1:
                        holder.setVisibility(R.id.progress_loading, View.VISIBLE);
                        holder.setText(R.id.tv_loading, context.getResources().getString(R.string.scroll_to_load_more));
                        break;

                    case 2:
                        holder.setVisibility(R.id.progress_loading, View.VISIBLE);
                        break;

                    case 3:
                        holder.setVisibility(R.id.progress_loading, View.INVISIBLE);
                        holder.setText(R.id.tv_loading, context.getResources().getString(R.string.un_serach_more_data));
                        break;
                }
            }
        });

        /* 广告的样式定义 */
        addItemViewDelegate(new AdItemViewDelegate(context));

    }

    private void showTag(ViewHolder holder, int position){
        if (!isShowTag){
            return ;
        }

        TextView textView = holder.getView(R.id.book_tag_top);

        // The visibility checks skip needless setVisibility calls, and the default case hides the
        // badge so that a recycled row from positions 0 to 2 does not keep it.
        switch (position) {
            case 0:
                if (textView.getVisibility() != View.VISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText(R.string.rank_no_1);
                textView.setBackgroundResource(R.drawable.selector_rank_no_1);
                break;

            case 1:
                if (textView.getVisibility() != View.VISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText(R.string.rank_no_2);
                textView.setBackgroundResource(R.drawable.selector_rank_no_2);
                break;

            case 2:
                if (textView.getVisibility() != View.VISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText(R.string.rank_no_3);
                textView.setBackgroundResource(R.drawable.selector_rank_no_3);
                break;

            default:
                if (textView.getVisibility() != View.GONE) {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void showBottomTag(ViewHolder holder, boolean isFinished){
        if (!isShowBottomTag){
            return ;
        }

        TextView tvTagBottom = holder.getView(R.id.book_tag_bottom);
        // Both the text and the background are set on every call, so a recycled row matches the
        // current book; the tag's visibility is never changed here.
        tvTagBottom.setText(isFinished ? "已完结" : "连载中");
        tvTagBottom.setBackgroundResource(isFinished ? R.drawable.selector_book_item_finished_tag_bg
                : R.drawable.selector_book_item_not_finished_tag_bg);
    }

    @Override
    public void resetData(List<Book> datas) {
        // Clearing the recorded indices lets insertAdvert place an ad again at an index it used
        // for the previous data.
        super.resetData(datas);
        if (adPosList != null) {
            adPosList.clear();
        }
    }

    /**
     * 广告位插入
     */
    public void insertAdvert() {
        // The ad goes in before the last item, for example at index 9 of 10 items, which pushes
        // that item down to index 10. With an empty list the ad goes in at index 0.
        int adPos = Math.max(0, getDatas().size() - 1);
        // Each insertion grows the list by one, so the index repeats only when the size returns to
        // an earlier value without resetData, and then nothing is added.
        if (!adPosList.contains(adPos)) {
            adPosList.add(adPos);
            // The placeholder Book carries nothing but bean type 2, which keeps it away from the
            // book and footer delegates.
            Book book = new Book();
            book.setBeanType(2);
            getDatas().add(adPos, book);
            // Notifying only the inserted row lets the existing rows shift down without the whole
            // list being redrawn.
            notifyItemInserted(adPos);
        }
    }
}
