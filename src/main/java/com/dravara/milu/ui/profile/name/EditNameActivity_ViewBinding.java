/*
 * Connects EditNameActivity's name field and length counter to views by id and clears them again.
 * The one-argument constructor searches the activity's decor view. unbind nulls both fields and
 * the stored target, so a second unbind throws IllegalStateException.
 */
package com.dravara.milu.ui.profile.name;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, so the
    // layout must hold both ids with these types.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.ed_userinfo_name, "field 'mNameEt'", EditText.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'mSizeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mSizeTv = null;
  }
}
