/*
 * Wires the bookshelf layout's views into a BookshelfFragment and sends clicks on five of them to
 * the fragment's onClick. The constructor resolves each id in the source view and assigns typed
 * views to the fragment's fields. For the clickable views it also keeps the view in a private
 * field and attaches a debouncing listener. unbind reverses this once: it nulls the fragment
 * fields, removes those five listeners, and throws if called again.
 */
package com.dravara.milu.ui.main.shelf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.dravara.milu.R;

public class BookshelfFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private BookshelfFragment target;

    /**
     * Kept only so unbind can detach the listener from each of the five clickable views.
     */
    private View view7f090623;
    private View view7f090278;
    private View view7f0901e5;
    private View view7f090277;
    private View view7f0905ef;

    /**
     * Any id missing from source, or bound to a view of the wrong class, makes ButterKnife's Utils
     * throw IllegalStateException naming the field in the quoted text.
     */
    @UiThread
    public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'mToolbar'", FrameLayout.class);
        View view;
        // Select-all, search, sign, more and manage-finished are each both a fragment field and a
        // click target. Each view is found once, cast to its declared type, stored for unbinding
        // and given a listener that forwards to onClick.
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mAllSelectedTv' and method 'onClick'");
        target.mAllSelectedTv = Utils.castView(view, R.id.tv_select_all, "field 'mAllSelectedTv'", TextView.class);
        view7f090623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shelf_search, "field 'mSearchIv' and method 'onClick'");
        target.mSearchIv = Utils.castView(view, R.id.iv_shelf_search, "field 'mSearchIv'", ImageView.class);
        view7f090278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_shelf_title, "field 'mTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_shelf_sign, "field 'mSignLayout' and method 'onClick'");
        target.mSignLayout = Utils.castView(view, R.id.fl_shelf_sign, "field 'mSignLayout'", FrameLayout.class);
        view7f0901e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSignIv = Utils.findRequiredViewAsType(source, R.id.iv_shelf_sign, "field 'mSignIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_shelf_more, "field 'mMoreIv' and method 'onClick'");
        target.mMoreIv = Utils.castView(view, R.id.iv_shelf_more, "field 'mMoreIv'", ImageView.class);
        view7f090277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_manage_finished, "field 'mManageFinishedTv' and method 'onClick'");
        target.mManageFinishedTv = Utils.castView(view, R.id.tv_manage_finished, "field 'mManageFinishedTv'", TextView.class);
        view7f0905ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mShelfRv must be a PullZoomRecyclerView, not just any view, for the type check to pass.
        target.mShelfRv = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'mShelfRv'", PullZoomRecyclerView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_loading, "field 'mLoadingLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookshelfFragment target = this.target;
        // Because this.target is cleared before the rest, a second unbind throws instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAllSelectedTv = null;
        target.mSearchIv = null;
        target.mTitleTv = null;
        target.mSignLayout = null;
        target.mSignIv = null;
        target.mMoreIv = null;
        target.mManageFinishedTv = null;
        target.mShelfRv = null;
        target.mLoadingLayout = null;

        // Removing the listeners means the views no longer hold the fragment through the anonymous
        // listeners, and then the references themselves are dropped.
        view7f090623.setOnClickListener(null);
        view7f090623 = null;
        view7f090278.setOnClickListener(null);
        view7f090278 = null;
        view7f0901e5.setOnClickListener(null);
        view7f0901e5 = null;
        view7f090277.setOnClickListener(null);
        view7f090277 = null;
        view7f0905ef.setOnClickListener(null);
        view7f0905ef = null;
    }
}
