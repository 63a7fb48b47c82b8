/*
 * Shows book search results with the current keyword highlighted in each book's name and author.
 * Rows are chosen by bean type, and the only delegate here handles books of type 1. Each row loads
 * its cover through Glide with rounded corners, fills in the summary and up to three category
 * labels, and hides the divider on the last row. setKeyWord must be called before rows are bound
 * for the highlight to match the current query.
 */
package com.dravara.milu.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.dravara.milu.data.network.model.Book;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRvAdapter extends MultiItemTypeAdapter<Book> {

    /**
     * Starts empty; the highlight uses whatever value was set last.
     */
    private String keyWord = "";

    public SearchResultRvAdapter(Context context, List<Book> datas) {
        super(context, datas);
    }

    public SearchResultRvAdapter(Context context) {
        // Only this constructor registers the book delegate; the two-argument one adds none.
        this(context, new ArrayList<>());
         // 书籍
        addItemViewDelegate(new ItemViewDelegate<Book>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_book_in_search;
            }

            @Override
            public boolean isForViewType(Book item, int position) {
                return item.getBeanType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, Book item, int position) {
                // The divider is set on every bind because rows are recycled: invisible on the
                // last row and visible elsewhere, and INVISIBLE keeps its space in the layout.
                holder.setVisibility(R.id.search_result_div, position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                ImageView bookCover = holder.getView(R.id.book_cover);
                // The corner radius is 5 dp converted to pixels, so it looks the same across
                // screen densities.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0F)));
                Glide.with(mContext).load(item.getBookLogoUrl()).apply(options).into(bookCover);

                TextView bookNameTv = holder.getView(R.id.book_name);
                bookNameTv.setText(highlightKeyword(item.getBookName()));

                TextView bookAuthorTv = holder.getView(R.id.book_author);
                bookAuthorTv.setText(highlightKeyword(item.getBookAuthor()));
                // Appended after highlighting, so the suffix is never part of the highlighted
                // match.
                bookAuthorTv.append(" 著");

                holder.setText(R.id.book_summary, item.getBookSummary());

                TextView categoryTv_one = holder.getView(R.id.book_category_one);
                TextView categoryTv_two = holder.getView(R.id.book_category_two);
                TextView categoryTv_three = holder.getView(R.id.book_category_three);

                // Only one to three comma-separated categories fill the views. For example "a,b"
                // shows two labels, and four or more shows none. All views are hidden first, so
                // recycled rows do not keep old labels.
                categoryTv_one.setVisibility(View.GONE);
                categoryTv_two.setVisibility(View.GONE);
                categoryTv_three.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getCategoryStr())) {
                    // The string is split twice, once for the count and once for the parts, and
                    // both give the same array; Java's split drops trailing empty strings, so
                    // "a,b," counts as 2 and fills two labels.
                    int length = item.getCategoryStr().split(",").length;
                    String[] categories = item.getCategoryStr().split(",");
                    switch (length) {
                        case 1:
                            categoryTv_one.setVisibility(View.VISIBLE);
                            categoryTv_one.setText(categories[0]);
                            break;
                        case 2:
                            categoryTv_one.setVisibility(View.VISIBLE);
                            categoryTv_one.setText(categories[0]);
                            categoryTv_two.setVisibility(View.VISIBLE);
                            categoryTv_two.setText(categories[1]);
                            break;
                        case 3:
                            categoryTv_one.setVisibility(View.VISIBLE);
                            categoryTv_two.setVisibility(View.VISIBLE);
                            categoryTv_three.setVisibility(View.VISIBLE);
                            categoryTv_one.setText(categories[0]);
                            categoryTv_two.setText(categories[1]);
                            categoryTv_three.setText(categories[2]);
                            break;
                    }
                }
            }
        });
    }

    public void setKeyWord(String s) {
        keyWord = s;
    }

    /**
     * Wraps the text and colors only the first occurrence of keyWord, matching case-sensitively,
     * and returns the text with no span when the keyword is absent. For example, keyword "sea" in
     * "The Sea and the sea" skips "Sea" and colors characters 16 up to 19.
     */
    private SpannableString highlightKeyword(String originText) {
        SpannableString spannableTxt = new SpannableString(originText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8700"));
        int start = originText.indexOf(keyWord);
        if (start > -1) {
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the match is not
            // colored.
            spannableTxt.setSpan(colorSpan, start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableTxt;
    }
}
