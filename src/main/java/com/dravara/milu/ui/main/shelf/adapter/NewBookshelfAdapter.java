/*
 * Multi-type shelf adapter in which the item at position 0 is drawn as a large header with a
 * blurred backdrop and every other item as a grid cell. Type 1 maps to item_shelf_top and type 2
 * to item_shelf_rv, chosen by position alone. Each time the header binds, its zoom container is
 * registered with the PullZoomRecyclerView, so setPullZoomView must be called before the first
 * bind for pull-to-zoom to work. As in the plain grid adapter, edit and selection flags live on
 * the models. Clicks on the header's cover and action label go to this class's own listener.
 */
package com.dravara.milu.ui.main.shelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.dravara.common.utils.GaussianBlur;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.BookShelfDataModel;

import java.util.ArrayList;
import java.util.List;

public class NewBookshelfAdapter extends BaseDelegateMultiAdapter<BookShelfDataModel, BaseViewHolder> {

    private Context mContext;
    /**
     * Set through setPullZoomView; while it is null, the header binds without registering its zoom
     * views.
     */
    private PullZoomRecyclerView mPullZoomRv;
    /**
     * Null until setOnItemChildClickListener is called; the header click handlers check it at
     * click time, so it may be set after binding.
     */
    private OnItemChildClickListener childClickListener;

    public NewBookshelfAdapter(Context context) {
        this.mContext = context;

        setMultiTypeDelegate(new BaseMultiTypeDelegate<BookShelfDataModel>() {
            @Override
            public int getItemType(List<? extends BookShelfDataModel> list, int position) {
                // The first data item becomes the header, so the first book is shown only there
                // and never as a grid cell.
                if (position == 0) {
                    return 1;
                }
                return 2;
            }
        });

        getMultiTypeDelegate()
                .addItemType(1, R.layout.item_shelf_top)
                .addItemType(2, R.layout.item_shelf_rv);
    }


    public void setPullZoomView(PullZoomRecyclerView pullZoomRv) {
        this.mPullZoomRv = pullZoomRv;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, BookShelfDataModel item) {

        int viewType = baseViewHolder.getItemViewType();
        if (viewType == 1) {
            // Registering on every header bind keeps the zoom view pointing at the holder
            // currently showing position 0.
            if (mPullZoomRv != null) {
                mPullZoomRv.setHeaderContainer((ViewGroup) baseViewHolder.getView(R.id.rl_shelf_zoom_header));
                mPullZoomRv.setZoomView(baseViewHolder.getView(R.id.iv_blur_cover));
            }
            renderTopItem(baseViewHolder, item);
        } else if (viewType == 2) {
            // 阅读进度
            if (item.getReadingProgress() < 0) {
                baseViewHolder.setBackgroundResource(R.id.shelf_book_read_progress, R.mipmap.shelf_progress);
                baseViewHolder.setText(R.id.shelf_book_read_progress, mContext.getResources().getString(R.string.un_read));
            } else {
                baseViewHolder.setBackgroundResource(R.id.shelf_book_read_progress, R.mipmap.shelf_reading);
                // Values of 100 or more show the finished label; smaller values are truncated, so
                // 99.9 shows "99%".
                baseViewHolder.setText(R.id.shelf_book_read_progress, item.getReadingProgress() >= 100 ? "读完" : (int) item.getReadingProgress() + "%");
            }

            baseViewHolder.setText(R.id.shelf_book_name, item.getBookName());

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5f)));
            Glide.with(mContext)
                    .load(item.getBookLogoUrl())
                    .apply(options)
                    .into((ImageView) baseViewHolder.getView(R.id.shelf_book_logo));


            // 编辑状态
            if (item.isEditMode()) {
                baseViewHolder.setVisible(R.id.shelf_book_manage_selected_ib, true);
                baseViewHolder.setImageResource(R.id.shelf_book_manage_selected_ib, item.isSelected() ? R.mipmap.ic_shelf_book_selected : R.mipmap.ic_shelf_book_unselected);

                if (item.isSelected()) {
                    baseViewHolder.setVisible(R.id.shelf_book_mask, true);
                } else {
                    baseViewHolder.setVisible(R.id.shelf_book_mask, false);
                }

            } else {
                // setVisible(false) leaves the selector INVISIBLE, so a cell that has already been
                // hidden skips this reset.
                if (baseViewHolder.getView(R.id.shelf_book_manage_selected_ib).getVisibility() != View.INVISIBLE) {
                    baseViewHolder.getView(R.id.shelf_book_manage_selected_ib).setBackgroundResource(0);
                    baseViewHolder.setVisible(R.id.shelf_book_manage_selected_ib, false);
                }

                // Book status "1" keeps the mask and greys the name; any other value, null
                // included, removes the mask with GONE.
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


    }

    /**
     * Fills the header from the first book: a blurred backdrop, a rounded cover, the name, and a
     * status line and action label that depend on progress. It also sets the click handlers and
     * the edit-mode checkbox.
     */
    private void renderTopItem(BaseViewHolder baseViewHolder, BookShelfDataModel item) {
        //设置第一本书籍信息
        ImageView blurCoverIV = baseViewHolder.getView(R.id.iv_blur_cover);


        // The backdrop is loaded as a raw Bitmap into a CustomTarget because it is scaled and
        // blurred by hand instead of being shown directly.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getBookLogoUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is scaled to half the screen width and half of 236dp before
                        // blurring; on a 1080px-wide screen at density 3 that is 540 by 354
                        // pixels, which keeps the blur input small.
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, SizeUtils.getScreenWidth(mContext) / 2, SizeUtils.dp2px(236.f) / 2, false);
                        GaussianBlur.with(mContext)
                                .size(300.f)
                                .put(bmp, blurCoverIV);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the request is cleared, so the view stops showing
                        // a bitmap that Glide may reuse.
                        blurCoverIV.setImageDrawable(null);
                    }
                });


        ImageView firstBookCover = baseViewHolder.getView(R.id.first_book_cover);
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCorners(SizeUtils.dp2px(5f)));
        Glide.with(mContext)
                .load(item.getBookLogoUrl())
                .apply(options)
                .into((ImageView) firstBookCover);
        baseViewHolder.setText(R.id.tv_first_book_name, item.getBookName());

        TextView tvReadStatus = baseViewHolder.getView(R.id.tv_first_book_read_status);
        TextView tvReadAction = baseViewHolder.getView(R.id.tv_first_book_read_action);

        // Any negative value counts as unread, as in the grid.
        if (item.getReadingProgress() < 0) {
            // Unread uses a 14sp status line and the start-reading label; the read case below uses
            // 12sp with an enlarged number.
            tvReadStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvReadStatus.setText(R.string.un_read);

            tvReadAction.setText(R.string.begin_to_read);

        } else {
            tvReadStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The placeholder is filled with the truncated integer progress, so 37.9 is written as
            // 37.
            String progress = String.format(mContext.getResources().getString(R.string.read_progress_placeholder), (int) item.getReadingProgress());
            SpannableString tvProgress = new SpannableString(progress);
            // The 20dp size span runs from index 2 up to one before the last character. The
            // formatted text must therefore be at least three characters long, or setSpan throws.
            // For a six-character result the span covers indices 2 to 4.
            tvProgress.setSpan(new AbsoluteSizeSpan(20, true), 2, progress.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReadStatus.setText(tvProgress);

            tvReadAction.setText(R.string.continue_read);
        }

        // Both the cover and the action label report the cover as contentView and the clicked view
        // as childView; the position is read at click time, so it stays correct if items move
        // after binding.
        firstBookCover.setOnClickListener(v -> {
            if (childClickListener != null) {
                childClickListener.onItemChildClick(firstBookCover, v, baseViewHolder.getAdapterPosition(), item);
            }
        });

        tvReadAction.setOnClickListener(v -> {
            if (childClickListener != null) {
                childClickListener.onItemChildClick(firstBookCover, v, baseViewHolder.getAdapterPosition(), item);
            }
        });

        // Cells are recycled, so the checkbox is always reset: shown and checked to match
        // selection in edit mode, hidden and unchecked otherwise.
        if (item.isEditMode()) {
            baseViewHolder.getView(R.id.first_book_select_flag).setVisibility(View.VISIBLE);
            ((CheckBox) baseViewHolder.getView(R.id.first_book_select_flag)).setChecked(item.isSelected());
        } else {
            baseViewHolder.getView(R.id.first_book_select_flag).setVisibility(View.GONE);
            ((CheckBox) baseViewHolder.getView(R.id.first_book_select_flag)).setChecked(false);
        }
    }

    /**
     * Only the upper bound is checked, so position must be non-negative; position 0 rebinds the
     * header, whose checkbox then reflects the new state.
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
     * Clears every selection while switching edit mode, then rebinds every row, header included.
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
     * Changes selection only; outside edit mode the flags are stored but not drawn.
     */
    public void setBooksAllSelectState(boolean selectState) {
        for (BookShelfDataModel b : getData()) {
            b.setSelected(selectState);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the selected model objects themselves, in adapter order, and an empty list when none
     * are selected.
     */
    public List<BookShelfDataModel> getSelectedItems() {
        List<BookShelfDataModel> selected = new ArrayList<>();
        for (BookShelfDataModel b : getData()) {
            if (b.isSelected()) {
                selected.add(b);
            }
        }
        return selected;
    }

    /**
     * Ids come out in adapter order and include the header book when it is selected.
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

    /**
     * This adapter's own click interface, used only by the header's cover and action label.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(View contentView, View childView, int position, BookShelfDataModel item);
    }

    /**
     * Replaces any earlier listener; passing null makes the header clicks do nothing.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
}
