/*
 * Binds the points center layout to the activity: it fills the activity's view fields and sends
 * clicks from fourteen views to the activity's single onClick. Each required lookup fails at once
 * if its id is absent from the layout or has the wrong type. Views that only take clicks are held
 * in this object's fields so unbind can remove their listeners. unbind may run once per binding,
 * and the first step clears the target so a second call throws.
 */
package com.dravara.milu.ui.pointcenter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;
import com.dravara.milu.widget.SignInLayout;

public class PointsCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind and is how a repeated unbind is
   * detected.
   */
  private PointsCenterActivity target;

  /**
   * The views below are kept only so unbind can remove their click listeners; the first six are
   * also stored in activity fields, and the last seven are not.
   */
  private View goAnswerView;

  private View newTaskShareView;

  private View goRead10View;

  private View goRead30View;

  private View goBindView;

  private View goInviteView;

  private View backView;

  private View pointsDetailView;

  private View goLotteryView;

  private View dailyGoReadView;

  private View dailyGoShareView;

  private View dailyReadTaskView;

  private View inviteTaskView;

  /**
   * Uses the window's decor view as the root for the lookups, so the content view must already be
   * set when this runs.
   */
  @UiThread
  public PointsCenterActivity_ViewBinding(PointsCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsCenterActivity_ViewBinding(final PointsCenterActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is first found as a plain View and then cast to its
    // field type.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a Toolbar, and the
    // quoted text names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_pointscenter, "field 'mToolbar'", Toolbar.class);
    target.mCurrentPointsTv = Utils.findRequiredViewAsType(source, R.id.tv_current_points, "field 'mCurrentPointsTv'", TextView.class);
    target.mSignHintTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_hint, "field 'mSignHintTv'", TextView.class);
    target.mSignInLayout = Utils.findRequiredViewAsType(source, R.id.layout_signIn, "field 'mSignInLayout'", SignInLayout.class);
    target.mNoviceCard = Utils.findRequiredViewAsType(source, R.id.card_novice, "field 'mNoviceCard'", CardView.class);
    // The description names both the field and the onClick method, so a missing view is reported
    // for both uses.
    view = Utils.findRequiredView(source, R.id.tv_go_answer, "field 'mAnswerTv' and method 'onClick'");
    target.mAnswerTv = Utils.castView(view, R.id.tv_go_answer, "field 'mAnswerTv'", TextView.class);
    goAnswerView = view;
    // All clickable views share one handler, so the activity's onClick must tell them apart by the
    // clicked view's id; the debouncing listener drops a second click that arrives before it
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same find, cast, keep and listen steps repeat for the novice share, read-10, read-30 and
    // bind-code buttons.
    view = Utils.findRequiredView(source, R.id.tv_new_task_share, "field 'mNoviceShareTv' and method 'onClick'");
    target.mNoviceShareTv = Utils.castView(view, R.id.tv_new_task_share, "field 'mNoviceShareTv'", TextView.class);
    newTaskShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_read_10, "field 'mGoReadTenTv' and method 'onClick'");
    target.mGoReadTenTv = Utils.castView(view, R.id.tv_go_read_10, "field 'mGoReadTenTv'", TextView.class);
    goRead10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_read_30, "field 'mGoReadThirtyTv' and method 'onClick'");
    target.mGoReadThirtyTv = Utils.castView(view, R.id.tv_go_read_30, "field 'mGoReadThirtyTv'", TextView.class);
    goRead30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_bind, "field 'mBindCodeTv' and method 'onClick'");
    target.mBindCodeTv = Utils.castView(view, R.id.tv_go_bind, "field 'mBindCodeTv'", TextView.class);
    goBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These daily-task and invite views are only looked up and stored; they get no click listener
    // and are not kept here.
    target.mDailyCard = Utils.findRequiredViewAsType(source, R.id.card_daily, "field 'mDailyCard'", CardView.class);
    target.mDailyReadHint = Utils.findRequiredViewAsType(source, R.id.tv_daily_read_task_sub, "field 'mDailyReadHint'", TextView.class);
    target.mDailyReadProgress = Utils.findRequiredViewAsType(source, R.id.progress_read_task, "field 'mDailyReadProgress'", ProgressBar.class);
    target.mDailyShareProgressHint = Utils.findRequiredViewAsType(source, R.id.tv_share_progress_hint, "field 'mDailyShareProgressHint'", TextView.class);
    target.mInviteCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_invite_code_hint, "field 'mInviteCodeHint'", TextView.class);
    target.mInvitedAccountRv = Utils.findRequiredViewAsType(source, R.id.rv_invite_user_list, "field 'mInvitedAccountRv'", RecyclerView.class);
    target.mInvitedNumHint = Utils.findRequiredViewAsType(source, R.id.tv_invited_num_hint, "field 'mInvitedNumHint'", TextView.class);
    // The invite button is the last view that is both stored in the activity and clickable.
    view = Utils.findRequiredView(source, R.id.tv_go_invite, "field 'mGoInviteTv' and method 'onClick'");
    target.mGoInviteTv = Utils.castView(view, R.id.tv_go_invite, "field 'mGoInviteTv'", TextView.class);
    goInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, each view only takes clicks: it has no activity field, so the description
    // names only the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pointsdetail, "method 'onClick'");
    pointsDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_lottery, "method 'onClick'");
    goLotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_go_read, "method 'onClick'");
    dailyGoReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_go_share, "method 'onClick'");
    dailyGoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_daily_read_task, "method 'onClick'");
    dailyReadTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite_task, "method 'onClick'");
    inviteTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor. It clears the activity's fields and then removes every listener.
   * This lets the anonymous listeners, which capture the activity, stop referring to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PointsCenterActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so a repeated call fails at the check above even if this one
    // throws later.
    this.target = null;

    target.mToolbar = null;
    target.mCurrentPointsTv = null;
    target.mSignHintTv = null;
    target.mSignInLayout = null;
    target.mNoviceCard = null;
    target.mAnswerTv = null;
    target.mNoviceShareTv = null;
    target.mGoReadTenTv = null;
    target.mGoReadThirtyTv = null;
    target.mBindCodeTv = null;
    target.mDailyCard = null;
    target.mDailyReadHint = null;
    target.mDailyReadProgress = null;
    target.mDailyShareProgressHint = null;
    target.mInviteCodeHint = null;
    target.mInvitedAccountRv = null;
    target.mInvitedNumHint = null;
    target.mGoInviteTv = null;

    // Removing the listener before dropping the reference means the view no longer points at a
    // listener that holds the activity.
    goAnswerView.setOnClickListener(null);
    goAnswerView = null;
    newTaskShareView.setOnClickListener(null);
    newTaskShareView = null;
    goRead10View.setOnClickListener(null);
    goRead10View = null;
    goRead30View.setOnClickListener(null);
    goRead30View = null;
    goBindView.setOnClickListener(null);
    goBindView = null;
    goInviteView.setOnClickListener(null);
    goInviteView = null;
    backView.setOnClickListener(null);
    backView = null;
    pointsDetailView.setOnClickListener(null);
    pointsDetailView = null;
    goLotteryView.setOnClickListener(null);
    goLotteryView = null;
    dailyGoReadView.setOnClickListener(null);
    dailyGoReadView = null;
    dailyGoShareView.setOnClickListener(null);
    dailyGoShareView = null;
    dailyReadTaskView.setOnClickListener(null);
    dailyReadTaskView = null;
    inviteTaskView.setOnClickListener(null);
    inviteTaskView = null;
  }
}
