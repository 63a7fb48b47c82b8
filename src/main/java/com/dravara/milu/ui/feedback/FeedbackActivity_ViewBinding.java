/*
 * Binds a FeedbackActivity to its layout with Butter Knife. The constructor looks up each required
 * view, stores some in the activity's fields, and attaches click and checked-change listeners that
 * forward to the activity's onClick and onRadioButtonChecked. unbind undoes every one of these
 * steps. The binder keeps the target and each view that has a listener until unbind runs, and a
 * second call to unbind throws.
 */
package com.dravara.milu.ui.feedback;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind checks for this null to detect a repeated call.
   */
  private FeedbackActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View addImgView;

  private View rbAdviseView;

  private View rbConsultView;

  private View rbComplaintView;

  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The window's decor view is the search root, so every id below is looked up in the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or has the wrong type; the quoted text
    // names the field or method in that error.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentLayout'", RelativeLayout.class);
    target.mContentEdt = Utils.findRequiredViewAsType(source, R.id.edt_feedback_content, "field 'mContentEdt'", EditText.class);
    target.mContactEdt = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mContactEdt'", EditText.class);
    target.mImagesRv = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'mImagesRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_feedback_img, "field 'mAddImg' and method 'onClick'");
    target.mAddImg = Utils.castView(view, R.id.iv_add_feedback_img, "field 'mAddImg'", ImageView.class);
    addImgView = view;
    // The debouncing base class drops clicks that follow a dispatched click until it re-enables
    // itself on a later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All three radio buttons share onRadioButtonChecked; the handler receives the specific
    // RadioButton, so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.rb_advise, "method 'onRadioButtonChecked'");
    rbAdviseView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam narrows the CompoundButton argument to RadioButton and throws for any other
        // button type; p1 is the new checked state, passed through as is.
        target.onRadioButtonChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_consult, "method 'onRadioButtonChecked'");
    rbConsultView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_complaint, "method 'onRadioButtonChecked'");
    rbComplaintView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
      }
    });
    // Submit has no field binding; its click goes to the same onClick as the add-image view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binder counts as cleared even if a later step fails.
    this.target = null;

    target.mContentLayout = null;
    target.mContentEdt = null;
    target.mContactEdt = null;
    target.mImagesRv = null;
    target.mAddImg = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    addImgView.setOnClickListener(null);
    addImgView = null;
    ((CompoundButton) rbAdviseView).setOnCheckedChangeListener(null);
    rbAdviseView = null;
    ((CompoundButton) rbConsultView).setOnCheckedChangeListener(null);
    rbConsultView = null;
    ((CompoundButton) rbComplaintView).setOnCheckedChangeListener(null);
    rbComplaintView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
