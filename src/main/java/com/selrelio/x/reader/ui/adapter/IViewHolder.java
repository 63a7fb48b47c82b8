package com.selrelio.x.reader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView适配器中列表项对应的ViewHolder的接口
 *
 * @param <T> 列表项对应的实体类型
 */

public interface IViewHolder<T> {
    /**
     * 初始化View
     */
    void initView();

    /**
     * 绑定数据
     *
     * @param data     要绑定的数据
     * @param position 数据的索引
     */
    void onBind(T data, int position);

    /**
     * Click hook; ViewHolderImpl gives it an empty body.
     */
    void onClick();

    /**
     * 创建View
     *
     * @param parent 父节点
     * @return 列表项对应的View
     */
    View createItemView(ViewGroup parent);
}
