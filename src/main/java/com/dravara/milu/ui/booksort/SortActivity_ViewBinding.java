/*
 * Connects SortActivity to its layout: it looks up both tab views and the RecyclerView, stores
 * them in the activity's fields, and routes clicks on either tab to the activity's onClick. The
 * tab views are also kept here so that unbind can detach their listeners and clear the fields.
 */
package com.dravara.milu.ui.booksort;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class SortActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the sign that the bindings are gone.
     */
    private SortActivity target;

    private View girlTabView;
    private View boyTabView;

    @UiThread
    public SortActivity_ViewBinding(SortActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SortActivity_ViewBinding(final SortActivity target, View source) {
        this.target = target;

        View view;
        // Fails with a message naming the field and method if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_sort_girl, "field 'mGirlTv' and method 'onClick'");
        target.mGirlTv = Utils.castView(view, R.id.tv_sort_girl, "field 'mGirlTv'", TextView.class);
        girlTabView = view;
        // The debouncing listener ignores further clicks until the one being handled has settled,
        // then passes the clicked view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_boy, "field 'mBoyTv' and method 'onClick'");
        target.mBoyTv = Utils.castView(view, R.id.tv_sort_boy, "field 'mBoyTv'", TextView.class);
        boyTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSortRv = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'mSortRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SortActivity target = this.target;
        // Calling unbind a second time throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGirlTv = null;
        target.mBoyTv = null;
        target.mSortRv = null;

        // Removing the listener stops it from keeping the activity reachable through target.
        girlTabView.setOnClickListener(null);
        girlTabView = null;
        boyTabView.setOnClickListener(null);
        boyTabView = null;
    }
}
