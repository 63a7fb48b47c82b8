/*
 * Binds LotteryActivity's title, share and container views from a source view, and routes clicks
 * on the share and back icons to the activity's onClick through debouncing listeners. The
 * clickable views are kept so that unbind can detach their listeners and null the activity's
 * fields, and unbind may run only once.
 */
package com.dravara.milu.ui.lottery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  private View view7f090270;

  private View view7f09026f;

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    // Uses the window's decor view as the root when looking up the required views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryActivity_ViewBinding(final LotteryActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_lottery_title, "field 'mTitleTv'", TextView.class);
    // The share icon is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_lottery_share, "field 'mShareIv' and method 'onClick'");
    target.mShareIv = Utils.castView(view, R.id.iv_lottery_share, "field 'mShareIv'", ImageView.class);
    view7f090270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.lottery_web_container, "field 'mWebContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_lottery_back, "method 'onClick'");
    view7f09026f = view;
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
    LotteryActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mShareIv = null;
    target.mWebContainer = null;

    view7f090270.setOnClickListener(null);
    view7f090270 = null;
    view7f09026f.setOnClickListener(null);
    view7f09026f = null;
  }
}
