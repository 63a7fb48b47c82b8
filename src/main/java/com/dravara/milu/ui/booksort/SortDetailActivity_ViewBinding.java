/*
 * Connects SortDetailActivity to its layout. The constructor looks up each required view inside
 * source, casts it, stores it in the activity's fields and routes clicks on the seven filter views
 * to the activity's onClick. References to those clickable views are kept so that unbind can
 * detach their listeners. unbind clears every field it set, after which this binding cannot be
 * used again, and both steps are marked for the UI thread.
 */
package com.dravara.milu.ui.booksort;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class SortDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private SortDetailActivity target;

    /**
     * The clickable filter views are kept only so that unbind can remove their click listeners.
     */
    private View countsAllView;
    private View countsBelow20View;
    private View countsBetween20And100View;
    private View countsAbove100View;
    private View finishedAllView;
    private View finishedAlreadyView;
    private View finishedLoadingView;

    @UiThread
    public SortDetailActivity_ViewBinding(SortDetailActivity target) {
        // Binding to an Activity searches its whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SortDetailActivity_ViewBinding(final SortDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and castView throws when the
        // view is not a TextView; the description string names the field and method for that error
        // message.
        view = Utils.findRequiredView(source, R.id.counts_all, "field 'mCountTv0' and method 'onClick'");
        target.mCountTv0 = Utils.castView(view, R.id.counts_all, "field 'mCountTv0'", TextView.class);
        countsAllView = view;
        // A debouncing listener drops rapid repeat taps, so a quick double tap does not send two
        // requests through onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.counts_below_20, "field 'mCountTv1' and method 'onClick'");
        target.mCountTv1 = Utils.castView(view, R.id.counts_below_20, "field 'mCountTv1'", TextView.class);
        countsBelow20View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.counts_between_20_and_100, "field 'mCountTv2' and method 'onClick'");
        target.mCountTv2 = Utils.castView(view, R.id.counts_between_20_and_100, "field 'mCountTv2'", TextView.class);
        countsBetween20And100View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.counts_above_100, "field 'mCountTv3' and method 'onClick'");
        target.mCountTv3 = Utils.castView(view, R.id.counts_above_100, "field 'mCountTv3'", TextView.class);
        countsAbove100View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.finished_all, "field 'mFinishedTv0' and method 'onClick'");
        target.mFinishedTv0 = Utils.castView(view, R.id.finished_all, "field 'mFinishedTv0'", TextView.class);
        finishedAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.finished_already, "field 'mFinishedTv1' and method 'onClick'");
        target.mFinishedTv1 = Utils.castView(view, R.id.finished_already, "field 'mFinishedTv1'", TextView.class);
        finishedAlreadyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.finished_loading, "field 'mFinishedTv2' and method 'onClick'");
        target.mFinishedTv2 = Utils.castView(view, R.id.finished_loading, "field 'mFinishedTv2'", TextView.class);
        finishedLoadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The list and the empty-state text have no click handling, so only their fields are
        // assigned.
        target.pullLoadRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.sort_detail_refresh_layout, "field 'pullLoadRecyclerView'", PullLoadRecyclerView.class);
        target.mEmptyTv =
                Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'mEmptyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SortDetailActivity target = this.target;
        // A second call fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's hold on its views.
        target.mCountTv0 = null;
        target.mCountTv1 = null;
        target.mCountTv2 = null;
        target.mCountTv3 = null;
        target.mFinishedTv0 = null;
        target.mFinishedTv1 = null;
        target.mFinishedTv2 = null;
        target.pullLoadRecyclerView = null;
        target.mEmptyTv = null;

        // Detaching the listeners removes the views' references to target held by the anonymous
        // listeners.
        countsAllView.setOnClickListener(null);
        countsAllView = null;
        countsBelow20View.setOnClickListener(null);
        countsBelow20View = null;
        countsBetween20And100View.setOnClickListener(null);
        countsBetween20And100View = null;
        countsAbove100View.setOnClickListener(null);
        countsAbove100View = null;
        finishedAllView.setOnClickListener(null);
        finishedAllView = null;
        finishedAlreadyView.setOnClickListener(null);
        finishedAlreadyView = null;
        finishedLoadingView.setOnClickListener(null);
        finishedLoadingView = null;
    }
}
