/*
 * Binds the activity's recyclerView field to the view with id rv_book_display, found under the
 * window's decor view or under a given root, and clears it again on unbind. findRequiredViewAsType
 * fails if that view is absent. Because target is nulled on the first unbind, a second unbind
 * throws IllegalStateException.
 */
package com.dravara.milu.ui.display;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class ModuleBookDisplayActivity_ViewBinding implements Unbinder {
  private ModuleBookDisplayActivity target;

  @UiThread
  public ModuleBookDisplayActivity_ViewBinding(ModuleBookDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleBookDisplayActivity_ViewBinding(ModuleBookDisplayActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_book_display, "field 'recyclerView'", PullLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleBookDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
