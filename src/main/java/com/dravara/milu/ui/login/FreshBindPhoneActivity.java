/*
 * Runs the bind-phone screen shown after a WeChat login: it collects a phone number and SMS code,
 * then asks the presenter either to bind the number or, on skip, to log in without one. A shared
 * text watcher and a 60-second countdown keep the clear icon, the get-code button and the login
 * button in step with the input. The doBinding flag lets only one bind or skip request run at a
 * time, and every validation failure, error or result callback clears it. On success the session
 * and phone are saved to preferences, a login event is posted on the EventBus and the screen
 * finishes.
 */
package com.dravara.milu.ui.login;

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
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BaseReportActivity;

import org.greenrobot.eventbus.EventBus;

public class FreshBindPhoneActivity extends BaseReportActivity implements FreshUserBindPhoneContract.ILoginView {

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
    @BindView(R.id.skip_bind)
    TextView skipBind;

    /**
     * Created in initView with this activity as its view; it calls back onRequestBindPhone,
     * onRequestWeChatLogin, onRequestGetSmsCode or onError on the UI thread.
     */
    private FreshUserBindPhonePresenter<FreshBindPhoneActivity> presenter;
    /**
     * Set before a bind or skip request is sent and cleared on every way out, so repeated taps
     * cannot send a second request while one is pending.
     */
    private boolean doBinding = false;
    /**
     * Drives the get-code button's countdown; onDestroy cancels it and sets it to null, so no tick
     * runs after the activity is destroyed.
     */
    private CountDownTimer mTimer;
    private static final String EXTRA_NICKNAME = "extra_nick_name";
    private static final String EXTRA_AVATAR = "extra_avatar";
    private static final String EXTRA_GENDER = "extra_gender";
    private static final String EXTRA_UID = "extra_uid";

    private String nickName;
    private String avatarUrl;
    private int gender;
    private String uid;

    /**
     * Passes the WeChat profile and uid as extras; initView reads them back with the same keys, so
     * the two must stay in step.
     */
    public static void startUp(Activity activity, String nickname, String avatar, int gender, String uid) {
        Intent intent = new Intent(activity, FreshBindPhoneActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_GENDER, gender);
        intent.putExtra(EXTRA_UID, uid);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fresh_bind_phone;
    }

    @Override
    protected void initView() {
        // Must run before the listener and timer setup below, since those use the bound views.
        setUnBinder(ButterKnife.bind(this));
        presenter = new FreshUserBindPhonePresenter<>(this);

        mPhoneEdt.addTextChangedListener(mTextWatcher);
        mCodeEdit.addTextChangedListener(mTextWatcher);
        //获取验证码等待调用
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // The button stays disabled for the whole countdown.
                mGetVerifyCodeTv.setEnabled(false);
                // Integer division shows whole seconds left, e.g. 59400 ms remaining displays 59.
                mGetVerifyCodeTv.setText(String.format(getString(R.string.get_verify_code_countdown), l / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends the button is re-enabled only if the field still holds a
                // valid number, so an edited or cleared number leaves it disabled.
                String s = mPhoneEdt.getText().toString();
                if (checkPhoneNumber(s)) {
                    mGetVerifyCodeTv.setEnabled(true);
                } else {
                    mGetVerifyCodeTv.setEnabled(false);
                }
                mGetVerifyCodeTv.setText(R.string.get_verify_code);
            }
        };

        nickName = getIntent().getStringExtra(EXTRA_NICKNAME);
        avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR);
        // Falls back to 3 when the extra is missing; startUp always puts this extra, so the
        // default applies only to other launches.
        gender = getIntent().getIntExtra(EXTRA_GENDER, 3);
        // bind() refuses to send a request while this is empty.
        uid = getIntent().getStringExtra(EXTRA_UID);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText("绑定手机号");
    }

    @Override
    protected void loadData() {
        // No data is fetched for this screen, so the loading state is dropped and the form is
        // shown at once.
        hideLoading();
        showContent();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shared by both fields; once a field holds text, the colour of whichever field has
            // focus is reset.
            if (charSequence.length() != 0) {
                if (mPhoneEdt.isFocused()) {
                    mPhoneEdt.setTextColor(Color.parseColor("#333333"));
                } else if (mCodeEdit.isFocused()) {
                    mCodeEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isEmpty = TextUtils.isEmpty(editable);
            // The watcher is attached to both fields, so it tells them apart by comparing the hash
            // code of each field's current text with the Editable it was handed.
            if (mPhoneEdt.getText().hashCode() == editable.hashCode()) { //判断是否是手机号
                if (isEmpty) {
                    mLoginTv.setEnabled(false);
                    mClearNumberImg.setVisibility(View.GONE);
                } else {
                    // The login button is enabled only when both the phone and code fields are
                    // non-empty; the code branch below applies the same rule.
                    if (!TextUtils.isEmpty(mCodeEdit.getText())) {
                        mLoginTv.setEnabled(true);
                    } else {
                        mLoginTv.setEnabled(false);
                    }
                    mClearNumberImg.setVisibility(View.VISIBLE);
                }

                String s = editable.toString();
                // A valid number stops any running countdown and re-enables the button at once, so
                // editing the number mid-countdown lets the user request a new code; an invalid
                // number disables it.
                if (checkPhoneNumber(s)) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mGetVerifyCodeTv.setText(R.string.get_verify_code);
                    mGetVerifyCodeTv.setEnabled(true);
                } else {
                    mGetVerifyCodeTv.setEnabled(false);
                }

            }

            if (mCodeEdit.getText().hashCode() == editable.hashCode()) {  //判断是否是验证码
                // Same rule as the phone branch: login needs both fields non-empty.
                if (isEmpty || TextUtils.isEmpty(mPhoneEdt.getText())) {
                    mLoginTv.setEnabled(false);
                } else {
                    mLoginTv.setEnabled(true);
                }
            }

        }
    };

    @OnFocusChange({R.id.edt_phone, R.id.edt_verify_code})
    public void onFocusChange(View view, boolean z) {
        // Reports one analytics event each time either field gains focus; losing focus reports
        // nothing.
        switch (view.getId()) {
            case R.id.edt_phone:
                if (z) {
                    //输入手机号
                    reportPresenter.reportClickEvent("输入手机号码", "绑定手机号页面", "");
                }
                break;
            case R.id.edt_verify_code:
                if (z) {
                    //输入验证码
                    reportPresenter.reportClickEvent("输入验证码", "绑定手机号页面", "");
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_clear_phone_number,
                     R.id.iv_get_verify_code,
                     R.id.tv_login_in,
                     R.id.skip_bind})
    public void onClick(final View v) {
        // Taps that ClickProxy judges too fast are dropped before any branch runs.
        if (ClickProxy.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_clear_phone_number:
                mPhoneEdt.setText("");
                break;
            case R.id.iv_get_verify_code: //获取验证码
                // An invalid number does nothing here, with no toast.
                if (checkPhoneNumber(mPhoneEdt.getText().toString())) {
                    //点击获取验证码
                    reportPresenter.reportClickEvent("点击获取验证码", "绑定手机号页面", "");

                    // Cancelling first restarts a running countdown from 60 seconds; it starts
                    // before the SMS request is sent and keeps running even if that request fails.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer.start();

                    presenter.getSmsCode(mPhoneEdt.getText().toString());
                }
                break;
            case R.id.tv_login_in:   //登录绑定
                // Bind and skip share doBinding, so while either request is pending both buttons
                // are ignored.
                if (doBinding) {
                    return;
                }
                doBinding = true;
                bind();
                break;
            case R.id.skip_bind:  //跳过绑定
                if (doBinding) {
                    return;
                }
                doBinding = true;
                // Gender is sent as its decimal string here, whereas requestBindPhone takes it as
                // an int.
                presenter.requestWeChatLogin(nickName, avatarUrl, String.valueOf(gender), uid);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts exactly 11 characters, all digits, starting with 1; e.g. 13800000000 passes, a
     * 10-digit number fails the length check, and "13800000000 " passes the trimmed length check
     * but fails matches, which must cover the whole untrimmed string.
     */
    private boolean checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.trim().length() != 11) {
            return false;
        }

        return phone.matches("[1][0123456789]\\d{9}");
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish do not touch the views after destruction.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getString(R.string.bind_phone_page);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the window is closed, so it closes together with this
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }

    private void bind() {
        // The login button only requires non-empty fields, so the number and a whitespace-only
        // code are re-checked here; every early return clears doBinding so the button works again.
        String phone = mPhoneEdt.getText().toString();
        if (!checkPhoneNumber(phone)) {
            doBinding = false;
            return;
        }

        String smsCode = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            doBinding = false;
            return;
        }

        if (TextUtils.isEmpty(uid)) {
            doBinding = false;
            return;
        }
        // The result arrives later in onRequestBindPhone or onError, and both clear doBinding.
        presenter.requestBindPhone(smsCode, phone, nickName, avatarUrl, gender, uid);
    }


    @Override
    public void onError(String message) {
        super.onError(message);
        // Presenter errors with a text message reach here, so clearing doBinding lets the user
        // retry bind or skip.
        doBinding = false;
    }

    // 登录成功发event
    private void postLoginState(UserInfo userInfo) {
        // In this class it is only called after a successful login, so isLogin is always true;
        // subscribers read the other keys for the new session and profile.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        bundle.putString("sessionId", userInfo.getSessionId());
        bundle.putString("NICKNAME", userInfo.getNickname());
        bundle.putString("PHOTO", userInfo.getPhoto());

        EventBus.getDefault().post(new BusEvent(3, bundle));
    }

    @Override
    public void onRequestBindPhone(UserInfo userInfo) {
        // Cleared first so the user can retry whether or not userInfo came back.
        doBinding = false;
        if (userInfo != null) {
            ToastUtils.makeToast("绑定成功").show();

            //保存用户登录信息
            AppPreferencesHelper.getInstance().updateSessionId(userInfo.getSessionId());
            // The bind flag is true only when the returned mobile is non-empty, and that mobile is
            // also stored under the key phone.
            AppPreferencesHelper.getInstance().setUserBindPhone(!TextUtils.isEmpty(userInfo.getMobile()));
            AppPreferencesHelper.getInstance().putString("phone", userInfo.getMobile());
            postLoginState(userInfo);
            finish();// 处理成功就finish
        } else {
            ToastUtils.makeToast("绑定失败").show();
        }
    }

    @Override
    public void onRequestWeChatLogin(UserInfo userInfo) {
        doBinding = false;
        // The presenter passes null for any status other than 1, which ends up here as a failure
        // toast.
        if (userInfo == null) {
            ToastUtils.makeToast("登录失败").show();
        } else {
            //保存用户登录信息
            AppPreferencesHelper.getInstance().updateSessionId(userInfo.getSessionId());
            AppPreferencesHelper.getInstance().setUserBindPhone(!TextUtils.isEmpty(userInfo.getMobile()));
            AppPreferencesHelper.getInstance().putString("phone", userInfo.getMobile());
            postLoginState(userInfo);
            finish();
        }
    }

    @Override
    public void onRequestGetSmsCode(int status) {
        // A status of 1 counts as sent and any other value shows the failure toast; network errors
        // go to onError instead.
        if (1 == status) {
            ToastUtils.makeToast(R.string.send_verify_code_success).show();
        } else {
            ToastUtils.makeToast(R.string.send_verify_code_failed).show();
        }
    }

    /**
     * Left empty so the back key does nothing; in this class the screen closes only through
     * finish() after a successful bind or skip login.
     */
    @Override
    public void onBackPressed() {
    }
}
