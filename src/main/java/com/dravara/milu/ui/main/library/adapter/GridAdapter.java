/*
 * Abstract BaseAdapter for grid cells that inflates one layout for every cell and lets subclasses
 * fill the view through bindModel. It attaches a click or checked-change handler that carries the
 * cell's item. A null list behaves as empty for counting and returns null from getItem.
 */
package com.dravara.milu.ui.main.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.LayoutRes;

import com.dravara.milu.ui.habit.HabitItem;

import java.util.List;

public abstract class GridAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> mList;
    @LayoutRes
    private int layoutId;
    private OnItemClickListenerAdapter listenerAdapter;

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        this.mList = list;
    }

    public GridAdapter(Context context, @LayoutRes int layoutId, List<T> list) {
        this.context = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; only a missing view is inflated, and it is not attached
        // to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        T data = mList.get(position);
        // Listeners are reinstalled on every bind because a recycled view would otherwise keep the
        // closure of the item it showed before. A root CheckBox reports checked changes; any other
        // root view reports clicks.
        if (convertView instanceof CheckBox) {
            if (listenerAdapter != null) {
                ((CheckBox) convertView).setOnCheckedChangeListener((buttonView, isChecked) -> listenerAdapter.onCheckedChanged(buttonView, isChecked, data));
            }
        } else {
            if (listenerAdapter != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A HabitItem's checked flag is flipped before the listener runs, so
                        // onClick already sees the new state.
                        if (data instanceof HabitItem) {
                            boolean isChecked = ((HabitItem) data).isChecked();
                            ((HabitItem) data).setChecked(!isChecked);
                        }

                        listenerAdapter.onClick(v, data);

                    }
                });
            }
        }
        // bindModel runs after the listeners are set, with the same item and position.
        bindModel(convertView, data, position);
        return convertView;
    }

    public void setOnItemClickedListenerAdapter(OnItemClickListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }

    /**
     * Both hooks default to doing nothing, so a subclass overrides only the one its cell type
     * uses.
     */
    public static abstract class OnItemClickListenerAdapter<T> {
        public void onClick(View view, T data) { };

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, T data) { };
    }

    public abstract void bindModel(View view, T data, int position);
}
