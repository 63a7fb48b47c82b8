/*
 * ButterKnife-style view binding for PopularBooksActivity. It finds the required
 * PullLoadRecyclerView by id, assigns it to the activity's field, and clears that field again on
 * unbind.
 */
package com.dravara.milu.ui.popular;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class PopularBooksActivity_ViewBinding implements Unbinder {
  private PopularBooksActivity target;

  @UiThread
  public PopularBooksActivity_ViewBinding(PopularBooksActivity target) {
    // Without an explicit source view, the window's decor view is the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopularBooksActivity_ViewBinding(PopularBooksActivity target, View source) {
    this.target = target;

    target.mPopularBooksRv = Utils.findRequiredViewAsType(source, R.id.rv_popular_books, "field 'mPopularBooksRv'", PullLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularBooksActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopularBooksRv = null;
  }
}
