/*
 * Wires a SearchActivity's view fields to views found by id in a source view, routes taps on the
 * cancel view to the activity's onClick, and undoes all of it on unbind. The one-argument
 * constructor uses the window's decor view as the source, so it must run after the activity's
 * content view is set. Every lookup is required, so a missing id or a view of the wrong type fails
 * during construction. unbind may be called only once, and the cancel view is kept in a field so
 * its listener can be removed then.
 */
package com.dravara.milu.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SearchActivity target;

  private View tvCancelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each description string goes into the failure message when the id is absent or the view has
    // another type.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContentLayout'", LinearLayout.class);
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mSearchEdt'", EditText.class);
    target.mSearchHintLayout = Utils.findRequiredViewAsType(source, R.id.layout_search_hint, "field 'mSearchHintLayout'", LinearLayout.class);
    target.mPopularRv = Utils.findRequiredViewAsType(source, R.id.rv_popular_search, "field 'mPopularRv'", RecyclerView.class);
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mHistoryRv'", RecyclerView.class);
    target.historyBox = Utils.findRequiredViewAsType(source, R.id.rv_search_history_box, "field 'historyBox'", ViewGroup.class);
    target.mSearchingLayout = Utils.findRequiredViewAsType(source, R.id.layout_in_search, "field 'mSearchingLayout'", FrameLayout.class);
    target.mSearchingRv = Utils.findRequiredViewAsType(source, R.id.rv_in_search, "field 'mSearchingRv'", RecyclerView.class);
    target.mEmptyHintTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_search_data, "field 'mEmptyHintTv'", TextView.class);
    target.mSearchResultRv = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mSearchResultRv'", PullLoadRecyclerView.class);
    // The description names the handler method rather than a field, since this view is kept only
    // so its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    // The debouncing listener ignores further taps that arrive right after an accepted one, so
    // quick repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws here instead of clearing fields of an activity that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mSearchEdt = null;
    target.mSearchHintLayout = null;
    target.mPopularRv = null;
    target.mHistoryRv = null;
    target.historyBox = null;
    target.mSearchingLayout = null;
    target.mSearchingRv = null;
    target.mEmptyHintTv = null;
    target.mSearchResultRv = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
