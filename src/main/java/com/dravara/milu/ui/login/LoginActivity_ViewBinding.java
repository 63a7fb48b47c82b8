/*
 * Binds the login screen's views into LoginActivity's fields and forwards their focus and click
 * events to the activity's onFocusChange and onClick handlers. The constructor looks up each view
 * under one root view, stores it in the activity and attaches a listener that calls back into the
 * activity. It also keeps the activity and every listened-to view in its own fields, so that
 * unbind can later null the activity's view fields and detach those listeners. It is meant to be
 * constructed once and unbound once.
 */
package com.dravara.milu.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which uses it to clear the activity's view fields and as the marker
     * that bindings are still live.
     */
    private LoginActivity target;
    /**
     * Each View field keeps a view that got a listener, so unbind can remove that listener without
     * looking the view up again.
     */
    private View phoneEdtView;
    private View clearNumberImgView;
    private View codeEditView;
    private View getVerifyCodeView;
    private View loginTvView;
    private View backView;
    private View confirmInviteCodeView;
    private View noInviterView;
    private View wechatIconView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required-view lookups below will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        View view;
        // The description string is only used in the error message if the id is absent from the
        // layout, which makes the lookup throw instead of returning null.
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'mPhoneEdt' and method 'onFocusChange'");
        // castView checks the view against EditText and fails with the same field description if
        // the layout declares a different widget type.
        target.mPhoneEdt = Utils.castView(view, R.id.edt_phone, "field 'mPhoneEdt'", EditText.class);
        phoneEdtView = view;
        // Both text fields share one onFocusChange handler, so the activity has to tell them apart
        // by the view it receives.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_phone_number, "field 'mClearNumberImg' and method 'onClick'");
        target.mClearNumberImg = Utils.castView(view, R.id.iv_clear_phone_number, "field 'mClearNumberImg'", ImageView.class);
        clearNumberImgView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // released on the main thread, collapsing rapid repeat taps into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_verify_code, "field 'mCodeEdit' and method 'onFocusChange'");
        target.mCodeEdit = Utils.castView(view, R.id.edt_verify_code, "field 'mCodeEdit'", EditText.class);
        codeEditView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_get_verify_code, "field 'mGetVerifyCodeTv' and method 'onClick'");
        target.mGetVerifyCodeTv = Utils.castView(view, R.id.iv_get_verify_code, "field 'mGetVerifyCodeTv'", TextView.class);
        getVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views get no listener, so they are looked up and cast in one call and no
        // View field is kept for them.
        target.mLoginDescTv = Utils.findRequiredViewAsType(source, R.id.tv_login_desc, "field 'mLoginDescTv'", TextView.class);
        target.mInviteCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_invite_code, "field 'mInviteCodeEdt'", EditText.class);
        target.mErrorInviteCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_error_invite_code, "field 'mErrorInviteCodeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_in, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.tv_login_in, "field 'mLoginTv'", TextView.class);
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'mCbLogin'", CheckBox.class);
        // From here on the views are bound only for clicks and get no activity field, so onClick
        // must tell them apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm_invite_code, "method 'onClick'");
        confirmInviteCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_inviter, "method 'onClick'");
        noInviterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_wechat_icon, "method 'onClick'");
        wechatIconView = view;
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
        LoginActivity target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the bindings count as released even if a later step here throws.
        this.target = null;

        target.mPhoneEdt = null;
        target.mClearNumberImg = null;
        target.mCodeEdit = null;
        target.mGetVerifyCodeTv = null;
        target.mLoginDescTv = null;
        target.mInviteCodeEdt = null;
        target.mErrorInviteCodeTv = null;
        target.mLoginTv = null;
        target.mCbLogin = null;

        // The anonymous listeners hold the activity, so removing them drops the views' references
        // back to it before the view fields are nulled.
        phoneEdtView.setOnFocusChangeListener(null);
        phoneEdtView = null;
        clearNumberImgView.setOnClickListener(null);
        clearNumberImgView = null;
        codeEditView.setOnFocusChangeListener(null);
        codeEditView = null;
        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        backView.setOnClickListener(null);
        backView = null;
        confirmInviteCodeView.setOnClickListener(null);
        confirmInviteCodeView = null;
        noInviterView.setOnClickListener(null);
        noInviterView = null;
        wechatIconView.setOnClickListener(null);
        wechatIconView = null;
    }
}
