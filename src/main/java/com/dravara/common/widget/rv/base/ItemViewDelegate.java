package com.dravara.common.widget.rv.base;

/**
 * One kind of row of a {@code MultiItemTypeAdapter}: its layout, the items it takes and how it
 * binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
