/*
 * ButterKnife binding for WeeklyReadActivity: the constructor looks up the rv_weekly_read view and
 * assigns it to mWeeklyReadRv, and unbind clears that field again.
 */
package com.dravara.milu.ui.readrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class WeeklyReadActivity_ViewBinding implements Unbinder {
  private WeeklyReadActivity target;

  @UiThread
  public WeeklyReadActivity_ViewBinding(WeeklyReadActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyReadActivity_ViewBinding(WeeklyReadActivity target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a PullLoadRecyclerView.
    target.mWeeklyReadRv = Utils.findRequiredViewAsType(source, R.id.rv_weekly_read, "field 'mWeeklyReadRv'", PullLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyReadActivity target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeeklyReadRv = null;
  }
}
