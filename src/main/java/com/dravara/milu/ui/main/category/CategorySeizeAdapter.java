/*
 * Holds the mutable Book list that the fragment fills and edits directly, and builds a
 * CategoryViewHolder for every view type.
 */
package com.dravara.milu.ui.main.category;

import android.content.Context;
import android.view.ViewGroup;

import com.dravara.common.seize.BaseSeizeAdapter;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.main.category.viewholder.CategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CategorySeizeAdapter extends BaseSeizeAdapter {
    public Context mContext;

    private List<Book> books = new ArrayList<>();

    public CategorySeizeAdapter(Context context) {
        this.mContext = context;
    }

    public void clear() {
        // setList can replace the list with any reference, including null, so clear checks first.
        if (books != null) {
            books.clear();
        }
    }

    public void setList(List<Book> items) {
        books = items;
    }

    public void addList(List<Book> items) {
        books.addAll(items);
    }

    /**
     * Returns the live list, not a copy. The fragment inserts ad placeholders into it directly.
     */
    public List<Book> getList() {
        return books;
    }

    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(parent, this);
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public int getSourceItemCount() {
        return books.size();
    }
}
