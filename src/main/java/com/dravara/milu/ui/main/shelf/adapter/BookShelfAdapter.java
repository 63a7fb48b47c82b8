/*
 * RecyclerView adapter that binds each BookShelfDataModel to a grid cell. A cell shows a rounded
 * cover, the book name and a reading-progress badge. It also shows either an edit-mode selector
 * with a selection mask, or, outside edit mode, a mask and a grey name for books whose status is
 * "1". Edit mode and selection live on the model objects; the setters here change the models and
 * then notify the adapter, and convert reads those flags on the next bind. getSelectedBookIds
 * collects the ids of the selected models.
 */
package com.dravara.milu.ui.main.shelf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.BookShelfDataModel;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookShelfDataModel, BaseViewHolder> {

    private Context mContext;

    public BookShelfAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder,
                           BookShelfDataModel item) {

        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCorners(SizeUtils.dp2px(5f)));
        Glide.with(mContext)
                .load(item.getBookLogoUrl())
                .apply(options)
                .into((ImageView) baseViewHolder.getView(R.id.shelf_book_logo));

        baseViewHolder.setText(R.id.shelf_book_name,item.getBookName());

        // Negative progress means unread. Otherwise 100 or more shows the finished label, and
        // smaller values are truncated to a whole percent rather than rounded, so 42.7 becomes
        // "42%".
        if (item.getReadingProgress() < 0) {
            baseViewHolder.setBackgroundResource(R.id.shelf_book_read_progress, R.mipmap.shelf_progress);
            baseViewHolder.setText(R.id.shelf_book_read_progress, R.string.un_read);
        } else {
            baseViewHolder.setBackgroundResource(R.id.shelf_book_read_progress, R.mipmap.shelf_reading);
            baseViewHolder.setText(R.id.shelf_book_read_progress, item.getReadingProgress() >= 100 ? "读完" : (int) item.getReadingProgress() + "%");
        }
        // 编辑状态
        if (item.isEditMode()) {
            // Cells are recycled, so each branch sets every view it touches; the mask is set in
            // both cases so that a reused cell does not keep a previous book's mask.
            baseViewHolder.setVisible(R.id.shelf_book_manage_selected_ib, true);
            baseViewHolder.setImageResource(R.id.shelf_book_manage_selected_ib, item.isSelected() ? R.mipmap.ic_shelf_book_selected : R.mipmap.ic_shelf_book_unselected);

            if (item.isSelected()) {
                baseViewHolder.setVisible(R.id.shelf_book_mask, true);
            } else {
                baseViewHolder.setVisible(R.id.shelf_book_mask, false);
            }

        } else {
            // BaseViewHolder.setVisible(false) leaves the view INVISIBLE, so once a cell has been
            // hidden this check skips repeating the background reset and the hide.
            if (baseViewHolder.getView(R.id.shelf_book_manage_selected_ib).getVisibility() != View.INVISIBLE) {
                baseViewHolder.getView(R.id.shelf_book_manage_selected_ib).setBackgroundResource(0);
                baseViewHolder.setVisible(R.id.shelf_book_manage_selected_ib, false);
            }

            // A status of "1" keeps the mask and greys the name to 888888; any other value,
            // including null, removes the mask with GONE and uses 333333.
            boolean withdrawal = "1".equals(item.getBookStatus());
            if (withdrawal) {
                baseViewHolder.setVisible(R.id.shelf_book_mask, true);
            } else {
                baseViewHolder.getView(R.id.shelf_book_mask).setVisibility(View.GONE);
            }
            baseViewHolder.setTextColor(R.id.shelf_book_name, (withdrawal ?
                    mContext.getResources().getColor(R.color.color_888888) : mContext.getResources().getColor(R.color.color_333333)));

        }

    }

    /**
     * Only the upper bound is checked, so position must also be non-negative; only that one row is
     * rebound.
     */
    public void setShelfItemSelectMode(int position, boolean selectState) {
        if (position >= getData().size()) {
            return;
        }

        BookShelfDataModel book = getData().get(position);
        book.setSelected(selectState);
        notifyItemChanged(position);
    }

    /**
     * Entering or leaving edit mode clears every selection first, so a book picked in one edit
     * session is not still selected in the next one.
     */
    public void setShelfEditModeWithOutSelectState(boolean isEditMode) {
        for (BookShelfDataModel book : getData()) {
            book.setSelected(false);
            book.setEditMode(isEditMode);
        }

        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEditMode) {
        for (BookShelfDataModel b : getData()) {
            b.setSelected(false);
            b.setEditMode(isEditMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes selection without touching edit mode, so outside edit mode the flags are stored, but
     * convert does not draw them.
     */
    public void setBooksAllSelectState(boolean selectState) {
        for (BookShelfDataModel b : getData()) {
            b.setSelected(selectState);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids come out in adapter order, and the list is empty rather than null when nothing is
     * selected.
     */
    public List<Integer> getSelectedBookIds() {
        List<Integer> ids = new ArrayList<>();

        for (BookShelfDataModel b : getData()) {
            if (b.isSelected()) {
                ids.add(b.getBookId());
            }
        }
        return ids;
    }
}
