/*
 * Connects the activity's annotated fields and handlers to the views in its layout. The
 * constructor looks up each required view, casts it into the matching activity field and attaches
 * listeners that forward focus changes to onFocusChange and clicks to onClick. Views that get
 * listeners are also kept here so unbind can detach them; unbind then nulls the activity's fields
 * and may be called only once.
 */
package com.dravara.milu.ui.login;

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

public class FreshBindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared and makes a second unbind
     * throw.
     */
    private FreshBindPhoneActivity target;

    /**
     * Kept only so unbind can remove the listeners attached to these views; the error text view
     * gets no listener and so has no field here.
     */
    private View phoneEdtView;
    private View clearNumberView;
    private View codeEdtView;
    private View getVerifyCodeView;
    private View loginView;
    private View skipBindView;

    @UiThread
    public FreshBindPhoneActivity_ViewBinding(FreshBindPhoneActivity target) {
        // Uses the window's decor view as the root, so every id below must be inside the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreshBindPhoneActivity_ViewBinding(final FreshBindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method in its message, when the id is
        // absent, rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'mPhoneEdt' and method 'onFocusChange'");
        target.mPhoneEdt = Utils.castView(view, R.id.edt_phone, "field 'mPhoneEdt'", EditText.class);
        phoneEdtView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                target.onFocusChange(view, z);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_clear_phone_number, "field 'mClearNumberImg' and method 'onClick'");
        target.mClearNumberImg = Utils.castView(view, R.id.iv_clear_phone_number, "field 'mClearNumberImg'", ImageView.class);
        clearNumberView = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, and the
        // activity's ClickProxy check filters again on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.edt_verify_code, "field 'mCodeEdit' and method 'onFocusChange'");
        target.mCodeEdit = Utils.castView(view, R.id.edt_verify_code, "field 'mCodeEdit'", EditText.class);
        codeEdtView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                target.onFocusChange(view, z);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_get_verify_code, "field 'mGetVerifyCodeTv' and method 'onClick'");
        target.mGetVerifyCodeTv = Utils.castView(view, R.id.iv_get_verify_code, "field 'mGetVerifyCodeTv'", TextView.class);
        getVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_login_in, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.tv_login_in, "field 'mLoginTv'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Bound by type alone, since it has no handler.
        target.mErrorVerifyTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_verify_error, "field 'mErrorVerifyTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.skip_bind, "field 'skipBind' and method 'onClick'");
        target.skipBind = Utils.castView(view, R.id.skip_bind, "field 'skipBind'", TextView.class);
        skipBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FreshBindPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's view fields are null, so any activity code that touches them
        // after unbind gets a NullPointerException.
        target.mPhoneEdt = null;
        target.mClearNumberImg = null;
        target.mCodeEdit = null;
        target.mGetVerifyCodeTv = null;
        target.mLoginTv = null;
        target.mErrorVerifyTv = null;
        target.skipBind = null;

        // Removing the listeners means the views no longer reach back into the activity through
        // them.
        phoneEdtView.setOnFocusChangeListener(null);
        phoneEdtView = null;
        clearNumberView.setOnClickListener(null);
        clearNumberView = null;
        codeEdtView.setOnFocusChangeListener(null);
        codeEdtView = null;
        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        skipBindView.setOnClickListener(null);
        skipBindView = null;
    }
}
