/*
 * Wires ProfileActivity to its layout. It finds five label views by id and stores them in the
 * activity's fields, then gives each of the five box views a debounced click listener that calls
 * the activity's onClick. It keeps the box views so that unbind can remove those listeners and
 * clear every field again. unbind may run once per binding.
 */
package com.dravara.milu.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to detect a second call.
   */
  private ProfileActivity target;

  private View avatarBoxView;
  private View nicknameBoxView;
  private View genderBoxView;
  private View phoneBoxView;
  private View wechatBoxView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no source given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or of another type; the quoted text
    // names the field in that message.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_profile_avatar_img, "field 'mAvatarIv'", ImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.user_profile_nickname_tv, "field 'mNickNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.user_profile_gender_tv, "field 'mGenderTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_profile_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.user_profile_wechat_tv, "field 'mWechatTv'", TextView.class);
    // Each box view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.user_profile_avatar_box, "method 'onClick'");
    avatarBoxView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_nickname_box, "method 'onClick'");
    nicknameBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_gender_box, "method 'onClick'");
    genderBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_phone_box, "method 'onClick'");
    phoneBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_wechat_box, "method 'onClick'");
    wechatBoxView = view;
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
    ProfileActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNickNameTv = null;
    target.mGenderTv = null;
    target.mPhoneTv = null;
    target.mWechatTv = null;

    // Removing the listeners stops the views from holding references back to the activity.
    avatarBoxView.setOnClickListener(null);
    avatarBoxView = null;
    nicknameBoxView.setOnClickListener(null);
    nicknameBoxView = null;
    genderBoxView.setOnClickListener(null);
    genderBoxView = null;
    phoneBoxView.setOnClickListener(null);
    phoneBoxView = null;
    wechatBoxView.setOnClickListener(null);
    wechatBoxView = null;
  }
}
