/*
 * Connects RankingInfoActivity's tab layout and book list to views by id and clears them again.
 * The one-argument constructor searches the activity's decor view. unbind nulls both fields and
 * the stored target, so a second call throws IllegalStateException.
 */
package com.dravara.milu.ui.ranking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.widget.tab.VerticalTabLayout;

public class RankingInfoActivity_ViewBinding implements Unbinder {
  private RankingInfoActivity target;

  @UiThread
  public RankingInfoActivity_ViewBinding(RankingInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingInfoActivity_ViewBinding(RankingInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, so the layout must
    // provide both ids with these exact types.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ranking_tab_layout, "field 'mTabLayout'", VerticalTabLayout.class);
    target.mBookRv = Utils.findRequiredViewAsType(source, R.id.rv_rank_book, "field 'mBookRv'", PullLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mBookRv = null;
  }
}
