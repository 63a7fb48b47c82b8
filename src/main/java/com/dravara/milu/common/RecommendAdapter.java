/*
 * Binds each Book to one row of a single recommendation layout, with BaseQuickAdapter calling
 * convert for each row it shows. Glide loads the cover asynchronously with 5 dp rounded corners.
 * Five text views receive the name, the formatted score, the author, the summary and the category
 * string.
 */
package com.dravara.milu.common;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    private WeakReference<Context> context;

    /**
     * Starts from an empty, mutable list so that items can be added later, and holds the context
     * only weakly.
     */
    public RecommendAdapter(Context context){
        this(new ArrayList<Book>());
        this.context = new WeakReference<>(context);
    }

    public RecommendAdapter(@Nullable List<Book> data) {
        super(R.layout.item_hot_recommend_book, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Book book) {
        ImageView ivBookCover = helper.getView(R.id.hot_recommend_book_cover);
        Glide.with(getContext())
                .load(book.getBookLogoUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0F))))
                .into(ivBookCover);

        helper.setText(R.id.hot_recommend_book_name, book.getBookName());
        // The book_score resource is a format pattern with the score substituted into it, so its
        // placeholder must match the score's type or String.format throws.
        helper.setText(R.id.hot_recommend_book_score, String.format(getContext().getResources().getString(R.string.book_score), book.getBookScore() ));
        helper.setText(R.id.hot_recommend_book_author, book.getBookAuthor());
        helper.setText(R.id.hot_recommend_book_desc, book.getBookSummary());
        helper.setText(R.id.hot_recommend_book_type, book.getCategoryStr());
    }
}
