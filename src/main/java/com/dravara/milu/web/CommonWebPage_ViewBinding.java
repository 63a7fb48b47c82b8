/*
 * ButterKnife binding for CommonWebPage. It looks up the web container by id under a root view, by
 * default the window's decor view. It clears the field on unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.dravara.milu.web;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class CommonWebPage_ViewBinding implements Unbinder {
  private CommonWebPage target;

  @UiThread
  public CommonWebPage_ViewBinding(CommonWebPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebPage_ViewBinding(CommonWebPage target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or it is not a
    // FrameLayout.
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.layout_web_container, "field 'mWebContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes a repeated unbind throw above.
    this.target = null;

    target.mWebContainer = null;
  }
}
