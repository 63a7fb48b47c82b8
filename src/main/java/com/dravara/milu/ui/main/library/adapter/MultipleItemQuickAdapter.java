/*
 * Binds book entries to one of two layouts, a grid cell or a list row, chosen through
 * BaseMultiItemQuickAdapter by each MultipleBookItem's item type. Both layouts load the book cover
 * with Glide using rounded corners. The list row also shows the name, author and summary, plus up
 * to three category labels taken from a comma-separated string.
 */
package com.dravara.milu.ui.main.library.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.common.MultipleBookItem;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleBookItem, BaseViewHolder> {

    private Context mContext;

    public MultipleItemQuickAdapter(Context mContext, List<MultipleBookItem> data) {
        super(data);
        this.mContext = mContext;

        // Item type 1 maps to the grid cell layout and type 2 to the list row; convert switches on
        // the same two values and binds nothing for any other type.
        addItemType(1, R.layout.item_book_in_grid);
        addItemType(2, R.layout.item_book_in_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleBookItem item) {
        // The 5 dp corner radius is converted to pixels, so it scales with screen density; the
        // options are rebuilt on every bind.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0F)));
        switch (helper.getItemViewType()) {
            case 1:
                ImageView bookIcon = helper.getView(R.id.chosen_book_cover);
                Glide.with(mContext).load(item.getBook().getBookLogoUrl()).apply(requestOptions).into(bookIcon);

                helper.setText(R.id.chosen_book_name, item.getBook().getBookName());
                break;
            case 2:
                ImageView bookCover = helper.getView(R.id.book_cover);
                Glide.with(mContext).load(item.getBook().getBookLogoUrl()).apply(requestOptions).into(bookCover);

                // The author text gets the suffix " 著" appended after the name.
                helper.setText(R.id.book_name, item.getBook().getBookName()).
                        setText(R.id.book_author, item.getBook().getBookAuthor() + " 著").
                        setText(R.id.book_summary, item.getBook().getBookSummary());

                helper.setText(R.id.book_category_one, "")
                        .setText(R.id.book_category_two, "")
                        .setText(R.id.book_category_three, "");
                // A null or empty category string leaves all three labels blank.
                if (!TextUtils.isEmpty(item.getBook().getCategoryStr())) {
                    // For example, "A,B" gives two entries and fills the first two labels.
                    // String.split drops trailing empty entries, so "A,B," also gives two. Four or
                    // more entries hit the default branch and leave all three labels blank.
                    String[] categoryArr = item.getBook().getCategoryStr().split(",");
                    switch (categoryArr.length) {
                        // All category views are cleared above, so views that are not set here
                        // stay empty on a recycled row.
                        case 1:
                            helper.setText(R.id.book_category_one, categoryArr[0]);
                            break;
                        case 2:
                            helper.setText(R.id.book_category_one, categoryArr[0])
                                    .setText(R.id.book_category_two, categoryArr[1]);
                            break;
                        case 3:
                            helper.setText(R.id.book_category_one, categoryArr[0])
                                    .setText(R.id.book_category_two, categoryArr[1])
                                    .setText(R.id.book_category_three, categoryArr[2]);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
