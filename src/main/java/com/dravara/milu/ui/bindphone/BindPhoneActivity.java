/*
 * Screen where the user enters a phone number and an SMS verification code and binds the number to
 * the account. One text watcher keeps the clear icon, the get-code button and the submit button in
 * step with the two fields. A 60-second countdown locks the get-code button after each request.
 * Clicks go to BindPhonePresenter, which answers through onRequestGetSmsCode, onBindResult or
 * onError, and the doBinding flag allows one bind request at a time. After a successful bind the
 * result is held in fields, and finish() returns the number to the caller and saves it in
 * preferences.
 */
package com.dravara.milu.ui.bindphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.ClickProxy;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.BindPhoneBean;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BaseReportActivity;
// The field below names BindPhoneContract's view type without the contract; its import was missing.
import com.dravara.milu.ui.bindphone.BindPhoneContract.IBindPhoneView;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseReportActivity implements BindPhoneContract.IBindPhoneView {

    /**
     * Extra key under which finish() puts the bound mobile number in the result intent.
     */
    public static final String KEY_BIND_PHONE = "key_bind_phone";

    @BindView(R.id.edt_phone)
    EditText mPhoneEdt;
    @BindView(R.id.iv_clear_phone_number)
    ImageView mClearNumberImg;
    @BindView(R.id.edt_verify_code)
    EditText mCodeEdit;
    @BindView(R.id.iv_get_verify_code)
    TextView mGetVerifyCodeTv;
    @BindView(R.id.tv_login_in)
    TextView mLoginTv;
    @BindView(R.id.bind_phone_verify_error)
    TextView mErrorVerifyTv;

    /**
     * Set only by onBindResult with a non-null user; finish() returns RESULT_OK and stores the
     * number only when this is true and userInfo is non-null.
     */
    private boolean bindSucceed = false;

    /**
     * True while a bind request is pending; onClick ignores further submit taps until bind(),
     * onError or onBindResult clears it.
     */
    private boolean doBinding = false;

    private CountDownTimer mTimer;

    private UserInfo userInfo;

    private BindPhonePresenter<IBindPhoneView> mPresenter;

    /**
     * Opens the screen for a result; the caller gets RESULT_OK with the number under
     * KEY_BIND_PHONE only after a successful bind.
     */
    public static void startUp(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        // Binding must come first, because the watchers and the timer set up below use the
        // injected view fields.
        setUnBinder(ButterKnife.bind(this));

        mPresenter = new BindPhonePresenter<>(this);

        // One watcher serves both fields; afterTextChanged tells them apart by comparing the
        // Editable it receives with each field's text.
        mPhoneEdt.addTextChangedListener(mTextWatcher);
        mCodeEdit.addTextChangedListener(mTextWatcher);

        // Counts down 60 s in 1 s ticks; each tick disables the get-code button and shows the
        // whole seconds left, e.g. 42700 ms remaining shows 42.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerifyCodeTv.setEnabled(false);
                mGetVerifyCodeTv.setText(String.format(getString(R.string.get_verify_code_countdown), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // At the end the button is re-enabled only if the field still holds a valid
                // number, so a number edited into an invalid one keeps it disabled.
                String phoneNumber = mPhoneEdt.getText().toString();
                if (checkPhoneNumber(phoneNumber)) {
                    mGetVerifyCodeTv.setEnabled(true);
                } else {
                    mGetVerifyCodeTv.setEnabled(false);
                }
                mGetVerifyCodeTv.setText(R.string.get_verify_code);
            }
        };

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText("绑定手机号");
    }

    @Override
    protected void loadData() {
        hideLoading();
        showContent();
    }

    @OnFocusChange({R.id.edt_phone, R.id.edt_verify_code})
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.edt_phone:
                if (hasFocus) {
                     reportPresenter.reportClickEvent("输入手机号码", "绑定手机号页面", "");
                }
                break;
            case R.id.edt_verify_code:
                if (hasFocus) {
                    reportPresenter.reportClickEvent("输入验证码", "绑定手机号页面", "");
                }
                break;
        }
    }

    @OnClick({R.id.iv_clear_phone_number, R.id.iv_get_verify_code, R.id.tv_login_in})
    public void onClick(View view) {
        // Applies on top of the binding's debouncing listener, so a fast repeat tap on any of the
        // three buttons is dropped.
        if (ClickProxy.isFastClick()) return;

        switch (view.getId()) {
            case R.id.iv_clear_phone_number:
                mPhoneEdt.setText("");
                break;
            case R.id.iv_get_verify_code:
                String phoneNumber = mPhoneEdt.getText().toString();
                if (checkPhoneNumber(phoneNumber)) {
                    reportPresenter.reportClickEvent("点击获取验证码", "绑定手机号页面", "");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Cancelling first and then starting resets the countdown to a full 60 s
                    // before the SMS request goes out.
                    mTimer.start();
                    mPresenter.getSmsCode(mPhoneEdt.getText().toString());
                }
                break;
            case R.id.tv_login_in:
                // The flag is set before bind(); bind() clears it when it sends nothing.
                if (doBinding) return;
                doBinding = true;
                bind();
                break;
            default:
                break;

        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing into whichever field has focus sets its text to dark grey.
            if (s.length() != 0) {
                if (mPhoneEdt.isFocused()) {
                    mPhoneEdt.setTextColor(Color.parseColor("#333333"));
                } else if (mCodeEdit.isFocused()) {
                    mCodeEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isEmpty = TextUtils.isEmpty(s);
            // Phone branch: submit needs both fields non-empty, and the clear icon shows only
            // while there is text. A valid number cancels any running countdown and re-enables the
            // get-code button, so typing the eleventh digit of 12345678901 ends a countdown early.
            if (mPhoneEdt.getText().hashCode() == s.hashCode()) {
                if (!isEmpty) {
                    if (TextUtils.isEmpty(mCodeEdit.getText())) {
                        mLoginTv.setEnabled(false);
                    } else {
                        mLoginTv.setEnabled(true);
                    }
                    mClearNumberImg.setVisibility(View.VISIBLE);
                } else {
                    mLoginTv.setEnabled(false);
                    mClearNumberImg.setVisibility(View.GONE);
                }
                if (checkPhoneNumber(s.toString())) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mGetVerifyCodeTv.setText(R.string.get_verify_code);
                    mGetVerifyCodeTv.setEnabled(true);
                } else {
                    mGetVerifyCodeTv.setEnabled(false);
                }
            }
            // Code branch: enables submit only when both fields are non-empty; bind() checks the
            // values themselves later.
            if (mCodeEdit.getText().hashCode() == s.hashCode()) {
                if (!isEmpty && !TextUtils.isEmpty(mPhoneEdt.getText())) {
                    mLoginTv.setEnabled(true);
                } else {
                    mLoginTv.setEnabled(false);
                }
            }
        }
    };

    /**
     * Valid means exactly 11 characters after trimming and, untrimmed, a 1 followed by ten digits:
     * 12345678901 passes, 1234567890 fails on length, 22345678901 fails the pattern.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        if (phoneNumber.trim().length() != 11) {
            return false;
        }

        return phoneNumber.matches("[1][0123456789]\\d{9}");
    }

    @Override
    protected void onDestroy() {
        // The anonymous timer still references this activity's views, so it is cancelled to stop
        // ticks after destruction.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public String getPageName() {
        return getString(R.string.bind_phone_page);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every exit that goes through finish(), including the call
        // from onBindResult.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Result and preferences are written only after a successful bind; any other exit leaves
        // the default result.
        if (bindSucceed && userInfo != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(KEY_BIND_PHONE, userInfo.getMobile());
            setResult(RESULT_OK, resultIntent);
            AppPreferencesHelper.getInstance().setUserBindPhone(true);
            AppPreferencesHelper.getInstance().putString("phone", userInfo.getMobile());
        }
        super.finish();
    }

    private void bind() {
        // Checks the number and the trimmed code again, because the submit button only tracks
        // whether the fields are empty. The number is sent untrimmed, together with the stored
        // session id.
        String phoneNumber = mPhoneEdt.getText().toString();
        // A bad number or an empty code left doBinding set, so the button stayed dead and said
        // nothing: the flag is cleared and the error line shown.
        if (!checkPhoneNumber(phoneNumber)) {
            doBinding = false;
            mErrorVerifyTv.setVisibility(View.VISIBLE);
            return;
        }
        String verificationCode = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            doBinding = false;
            mErrorVerifyTv.setVisibility(View.VISIBLE);
            return;
        }
        mErrorVerifyTv.setVisibility(View.GONE);
        BindPhoneBean bindPhoneBean = new BindPhoneBean();
        bindPhoneBean.setMobile(phoneNumber);
        bindPhoneBean.setAuthCode(verificationCode);
        bindPhoneBean.setSessionId(AppPreferencesHelper.getInstance().getSessionId());
        mPresenter.bind(bindPhoneBean);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // Clears the pending flag so the user can retry after the presenter reports a failed bind
        // status or a failed request.
        doBinding = false;
    }

    @Override
    public void onBindResult(UserInfo userInfo) {
        // Any answer, even a null user, ends the pending state. A non-null user marks success,
        // posts a bus event carrying the number under userPhone, and closes the screen; finish()
        // then sets the result.
        doBinding = false;
        if (userInfo != null) {
            ToastUtils.makeToast("绑定成功").show();
            bindSucceed = true;
            this.userInfo = userInfo;
            Bundle bundle = new Bundle();
            bundle.putString("userPhone", this.userInfo.getMobile());
            EventBus.getDefault().post(new BusEvent(21, bundle));
            finish();
        } else {
            ToastUtils.makeToast("绑定失败").show();
        }
    }

    @Override
    public void onRequestSendInviteCode(String status) {

    }

    private void postLoginState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        EventBus.getDefault().post(new BusEvent(3, bundle));
    }

    @Override
    public void onRequestGetSmsCode(int code) {
        // The presenter passes the raw response status here; only 1 shows the success toast, any
        // other value the failure toast.
        if (1 == code) {
            ToastUtils.makeToast(R.string.send_verify_code_success).show();
        } else {
            ToastUtils.makeToast(R.string.send_verify_code_failed).show();
        }
    }
}
