/*
 * Turns MultiItemTypeAdapter into a one-layout adapter by adding a single delegate that takes
 * every item and hands binding to the subclass's convert.
 */
package com.dravara.common.widget.rv;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;

import java.util.List;

/**
 * A {@link MultiItemTypeAdapter} with one kind of row: every item uses the same layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // As the only delegate and always true, this is view type 0 for every row; it reads
        // mLayoutId at inflate time, so a subclass change made before rows are created is used.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
