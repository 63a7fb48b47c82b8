/*
 * Wires BindPhoneActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each id and fails if one is missing or of the wrong type, then assigns the
 * field. It routes focus changes of the two edit fields to onFocusChange, and clicks of the three
 * buttons to onClick through debouncing listeners. Each view that gets a listener is kept in a
 * field, so unbind can detach the listener and null both the target's fields and its own
 * references; a second unbind throws.
 */
package com.dravara.milu.ui.bindphone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private BindPhoneActivity target;

  private View phoneEdtView;
  private View clearNumberView;
  private View codeEditView;
  private View getVerifyCodeView;
  private View loginView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The chained assignment keeps the view for unbind while the cast result goes to the field;
    // the description string appears only in the exception for a missing or wrongly typed view.
    phoneEdtView = view = Utils.findRequiredView(source, R.id.edt_phone, "field 'mPhoneEdt' and method 'onFocusChange'");
    target.mPhoneEdt = Utils.castView(view, R.id.edt_phone, "field 'mPhoneEdt'", EditText.class);
    ((View)view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    clearNumberView = view = Utils.findRequiredView(source, R.id.iv_clear_phone_number, "field 'mClearNumberImg' and method 'onClick'");
    target.mClearNumberImg = Utils.castView(view, R.id.iv_clear_phone_number, "field 'mClearNumberImg'", ImageView.class);
    // DebouncingOnClickListener drops a click that follows another too closely, then forwards the
    // rest to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    codeEditView = view = Utils.findRequiredView(source, R.id.edt_verify_code, "field 'mCodeEdit' and method 'onFocusChange'");
    target.mCodeEdit = Utils.castView(view, R.id.edt_verify_code, "field 'mCodeEdit'", EditText.class);
    ((View)view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    getVerifyCodeView = view = Utils.findRequiredView(source, R.id.iv_get_verify_code, "field 'mGetVerifyCodeTv' and method 'onClick'");
    target.mGetVerifyCodeTv = Utils.castView(view, R.id.iv_get_verify_code, "field 'mGetVerifyCodeTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    loginView = view = Utils.findRequiredView(source, R.id.tv_login_in, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = Utils.castView(view, R.id.tv_login_in, "field 'mLoginTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets no listener, so it is not kept for unbind.
    target.mErrorVerifyTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_verify_error, "field 'mErrorVerifyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Reading and nulling target first makes a second call fail at once instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEdt = null;
    target.mClearNumberImg = null;
    target.mCodeEdit = null;
    target.mGetVerifyCodeTv = null;
    target.mLoginTv = null;
    target.mErrorVerifyTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    phoneEdtView.setOnFocusChangeListener(null);
    phoneEdtView = null;
    clearNumberView.setOnClickListener(null);
    clearNumberView = null;
    codeEditView.setOnFocusChangeListener(null);
    codeEditView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
