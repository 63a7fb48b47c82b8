/*
 * Binds the two views of the points detail screen into the activity and releases them on unbind.
 * Both lookups fail at once if the id is missing or the view has the wrong type.
 */
package com.dravara.milu.ui.pointcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class PointsDetailActivity_ViewBinding implements Unbinder {
  private PointsDetailActivity target;

  @UiThread
  public PointsDetailActivity_ViewBinding(PointsDetailActivity target) {
    // The decor view is the root for the lookups, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsDetailActivity_ViewBinding(PointsDetailActivity target, View source) {
    this.target = target;

    target.mPointsTv = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mPointsTv'", TextView.class);
    target.mPointsDetailRv = Utils.findRequiredViewAsType(source, R.id.rv_pointsdetail, "field 'mPointsDetailRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsDetailActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointsTv = null;
    target.mPointsDetailRv = null;
  }
}
