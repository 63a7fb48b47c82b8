/*
 * Joins several BaseSeizeAdapter parts into one RecyclerView adapter. Positions are split by
 * walking the parts in order and subtracting their counts, giving a SeizePosition that each row
 * binds from. View types are handed out lazily in getItemViewType as indices into two parallel
 * lists, and onCreateViewHolder reads them back to decide between the part's header and its own
 * holder.
 */
package com.dravara.common.seize;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays several seize adapters one after another in one list, each with its header first.
 * Their view types are told apart by a global type for each (seize adapter, own type) pair.
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Own type for headers; a part's own view types must not use this value.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final List<BaseSeizeAdapter> mSeizeAdapters = new ArrayList<>();
    /**
     * Entry i of this list and of mViewTypeAdapters together describe global view type i; entries
     * are only added.
     */
    private final List<int[]> mViewTypes = new ArrayList<>();
    private final List<BaseSeizeAdapter> mViewTypeAdapters = new ArrayList<>();

    public void setSeizeAdapters(BaseSeizeAdapter... seizeAdapters) {
        mSeizeAdapters.clear();
        mSeizeAdapters.addAll(Arrays.asList(seizeAdapters));
        for (BaseSeizeAdapter adapter : seizeAdapters) {
            // Lets a part's setHeader and notifyDataSetChanged refresh this whole list.
            adapter.attach(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (BaseSeizeAdapter adapter : mSeizeAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /**
     * Example: part 0 has a header and 3 items (count 4), part 1 has 2 items and no header.
     * Position 5 is past part 0 (5 not below 4), so start becomes 4; in part 1, 5 is below 6,
     * giving subPosition 1 and subSourcePosition 1. Position 0 gives subPosition 0, minus the
     * header, so subSourcePosition -1, the header.
     */
    private SeizePosition getSeizePosition(int position) {
        int start = 0;
        for (int i = 0; i < mSeizeAdapters.size(); i++) {
            BaseSeizeAdapter adapter = mSeizeAdapters.get(i);
            int count = adapter.getItemCount();
            if (position < start + count) {
                int subPosition = position - start;
                int headerCount = adapter.getHeader() != null ? 1 : 0;
                return new SeizePosition(position, i, subPosition, subPosition - headerCount);
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        SeizePosition seizePosition = getSeizePosition(position);
        BaseSeizeAdapter adapter = mSeizeAdapters.get(seizePosition.seizeAdapterIndex);
        int ownType = seizePosition.getSubSourcePosition() < 0 ? HEADER_TYPE
                : adapter.getSourceItemViewType(seizePosition.getSubSourcePosition());
        int[] key = {seizePosition.seizeAdapterIndex, ownType};
        // Linear search; the same pair from the same part always gets the same index.
        for (int i = 0; i < mViewTypes.size(); i++) {
            if (Arrays.equals(mViewTypes.get(i), key) && mViewTypeAdapters.get(i) == adapter) {
                return i;
            }
        }
        mViewTypes.add(key);
        mViewTypeAdapters.add(adapter);
        return mViewTypes.size() - 1;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] key = mViewTypes.get(viewType);
        BaseSeizeAdapter adapter = mViewTypeAdapters.get(viewType);
        if (key[1] == HEADER_TYPE) {
            View header = adapter.getHeader();
            // A view can have only one parent, so the header is taken out of any earlier one
            // before it is reused.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeaderViewHolder(header);
        }
        return adapter.onCreateTypeViewHolder(parent, key[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBindViewHolder(holder, getSeizePosition(position));
    }

    private static class HeaderViewHolder extends BaseViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
            // The holder wraps the part's single header view, so it is kept out of the recycled
            // pool.
            setIsRecyclable(false);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        }
    }
}
