/*
 * Shows the read-settings background swatches in a RecyclerView and keeps one of them marked.
 * refreshItems supplies the drawables, and setPageStyleChecked turns a PageStyle into a position
 * by its ordinal. A tap moves the mark, redraws every row and passes the new position to the
 * listener. In night mode each row but the marked one is dimmed.
 */
package com.selrelio.x.reader.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelio.x.reader.R;
import com.selrelio.x.reader.widget.page.PageStyle;

import java.util.ArrayList;
import java.util.List;

/** The background swatches of the read settings, in PageStyle order, the chosen one marked. */
public class PageStyleAdapter extends RecyclerView.Adapter<BaseViewHolder<Drawable>> {
    private final List<Drawable> mItems = new ArrayList<>();
    /**
     * Position of the marked swatch, 0 until set; since it comes from a PageStyle ordinal, the
     * items must be given in PageStyle declaration order for the mark to fall on the matching
     * drawable.
     */
    private int mChecked;
    private boolean isNightMode;
    private OnItemClickListener mListener;

    public PageStyleAdapter(boolean nightMode) {
        isNightMode = nightMode;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void refreshItems(List<Drawable> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setPageStyleChecked(PageStyle pageStyle) {
        mChecked = pageStyle.ordinal();
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder<Drawable> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row gets its own PageStyleHolder, which inflates item_read_bg; the BaseViewHolder
        // carries it so onBindViewHolder can cast it back.
        PageStyleHolder holder = new PageStyleHolder();
        return new BaseViewHolder<>(holder.createItemView(parent), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Drawable> holder, int position) {
        PageStyleHolder styleHolder = (PageStyleHolder) holder.holder;
        styleHolder.onBind(mItems.get(position), position);
        styleHolder.setChecked(position == mChecked);
        // Example: in night mode with swatch 2 marked, row 2 stays at alpha 1 and the others drop
        // to 0.6; in day mode every row is at 1.
        holder.itemView.setAlpha(isNightMode && position != mChecked ? 0.6f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read from the holder when the tap happens rather than captured at
            // bind time; redrawing all rows clears the old mark and sets the new one.
            mChecked = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(v, mChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class PageStyleHolder extends ViewHolderImpl<Drawable> {
        private ImageView mBgView;
        private View mCheckedView;

        @Override
        public void initView() {
            mBgView = findById(R.id.read_bg_view);
            mCheckedView = findById(R.id.read_bg_iv_checked);
        }

        @Override
        public void onBind(Drawable data, int pos) {
            super.onBind(data, pos);
            mBgView.setImageDrawable(data);
        }

        /**
         * GONE rather than INVISIBLE, so an unmarked row gives up the check view's space.
         */
        void setChecked(boolean checked) {
            mCheckedView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_read_bg;
        }
    }
}
