/*
 * Runs the phone-number and SMS-code login screen, with WeChat sign-in through the Umeng SDK and
 * an invite-code step for new accounts. Field edits go through one shared TextWatcher that enables
 * the get-code and login buttons. Button clicks and text input are passed to LoginPresenter, which
 * answers through the onRequest* and onThirdLoginResult callbacks. A successful login stores the
 * session and phone in AppPreferencesHelper and posts a BusEvent with code 3 and isLogin true.
 * After that the screen either finishes or, for a new user, switches to the invite-code panel. A
 * static running flag stops start() from opening a second copy.
 */
package com.dravara.milu.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.general.api.RParam;
import com.general.api.RUri;
import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.ClickProxy;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.request.LoginModel;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.web.CommonWebPage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the screen with the router under a URI that takes two boolean parameters; their names
 * match the extras that onCreate reads.
 */
@RUri(uri = "mango://user.login", params = {
        @RParam(name = LoginActivity.EXTRA_ENTER_POINTS_CENTER, type = Boolean.class),
        @RParam(name = LoginActivity.EXTRA_POST_LOGOUT, type = Boolean.class)})
public class LoginActivity extends BaseReportActivity implements LoginContract.ILoginView {

    // With EXTRA_ENTER_POINTS_CENTER set, each successful finish first routes to the point-center
    // page. EXTRA_POST_LOGOUT makes onCreate post the same logged-out event that start() posts.
    static final String EXTRA_ENTER_POINTS_CENTER = "enter_points_center";
    static final String EXTRA_POST_LOGOUT = "postLogout";
    @BindView(R.id.edt_invite_code)
    EditText mInviteCodeEdt;
    @BindView(R.id.tv_error_invite_code)
    TextView mErrorInviteCodeTv;
    @BindView(R.id.edt_phone)
    EditText mPhoneEdt;
    @BindView(R.id.edt_verify_code)
    EditText mCodeEdit;
    @BindView(R.id.iv_clear_phone_number)
    ImageView mClearNumberImg;
    @BindView(R.id.tv_login_in)
    TextView mLoginTv;
    @BindView(R.id.iv_get_verify_code)
    TextView mGetVerifyCodeTv;
    @BindView(R.id.cb_login)
    CheckBox mCbLogin;
    @BindView(R.id.tv_login_desc)
    TextView mLoginDescTv;
    // Created lazily by showRegisterSuccessDialog and reused on later calls; onDestroy dismisses
    // it if it is still showing.
    private AlertDialog mDialog;
    private LoginPresenter<LoginActivity> mPresenter;
    private int isNewUser;
    // Set by onRequestLogin or onRequestCheckWechatLoginStatus just before postLoginState, which
    // copies it, together with mNickname, into the event bundle.
    private String mAvatarUrl;
    private CountDownTimer mTimer;
    private String mNickname;
    private boolean enterPointsCenter = false;

    // Static, so it is shared by all instances. Only start() sets it and onDestroy clears it, so a
    // launch through the router URI neither checks nor sets it.
    private static boolean running;

    // One listener serves both WeChat calls in onClick: deleteOauth for an existing authorization,
    // and getPlatformInfo for the profile.
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // When completion brings null data while isDeleteOauth is set, this is the deleteOauth
            // callback. The flag is cleared and the profile is requested, which calls back into
            // this same listener and takes the else branch.
            if (data == null && isDeleteOauth) {
                isDeleteOauth = false;
                UMShareAPI.get(LoginActivity.this)
                        .getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, this);
            } else {
                // Reads name, iconurl, gender and openid from the SDK map. The presenter replies
                // through onRequestCheckWechatLoginStatus.
                mPresenter.requestCheckWechatLoginStatus(data.get("name"), data.get("iconurl"),
                        getGender(data.get("gender")), data.get("openid"));
            }
        }

        // Maps the platform's gender text to the codes sent to the server: "男" gives 1 and "女"
        // gives 2. Empty, "0" or any other text gives 3, so "1" also yields 3.
        private int getGender(String gender) {
            if (TextUtils.isEmpty(gender) || "0".equals(gender)) {
                return 3;
            }
            switch (gender) {
                case "男":
                    return 1;
                case "女":
                    return 2;
                default:
                    return 3;

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (t != null) {
                String msg = t.getMessage();
                // Only an error message containing the app-not-installed text gets its own toast.
                // A null throwable, a null message or any other error falls through to the generic
                // failure toast.
                if (!TextUtils.isEmpty(msg) && msg.contains("没有安装应用")) {
                    ToastUtils.makeToast("未安装微信或微信版本过低").show();
                    return;
                }
            }
            ToastUtils.makeToast("微信登录失败").show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.makeToast("微信登录失败").show();
        }
    };
    // True only between a deleteOauth call in onClick and its onComplete callback.
    boolean isDeleteOauth = false;

    // The same instance is attached to both the phone and code fields, so each callback first has
    // to work out which field changed.
    private TextWatcher mTextWatcher = new TextWatcher() {
        private boolean hint = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text in the focused field is set to dark grey; emptying a field leaves its
            // current colour unchanged.
            if (s.length() != 0) {
                if (mPhoneEdt.isFocused()) {
                    mPhoneEdt.setTextColor(Color.parseColor("#333333"));
                } else if (mCodeEdit.isFocused()) {
                    mCodeEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isEmpty = TextUtils.isEmpty(s);
            // Compares the Editable's hash code with each field's text to decide whether s belongs
            // to the phone field or the code field.
            if (mPhoneEdt.getText().hashCode() == s.hashCode()) {
                // Login is enabled only when both fields have text. The clear icon shows exactly
                // when the phone field is non-empty.
                if (!isEmpty) {
                    if (!TextUtils.isEmpty(mCodeEdit.getText())) {
                        mLoginTv.setEnabled(true);
                    } else {
                        mLoginTv.setEnabled(false);
                    }
                    mClearNumberImg.setVisibility(View.VISIBLE);
                } else {
                    mLoginTv.setEnabled(false);
                    mClearNumberImg.setVisibility(View.GONE);
                }
                // While the countdown runs this may enable the button, but the next onTick
                // disables it again within a second.
                if (checkPhoneNumber(s.toString())) {
                    mGetVerifyCodeTv.setEnabled(true);
                } else {
                    mGetVerifyCodeTv.setEnabled(false);
                }
            }
            if (mCodeEdit.getText().hashCode() == s.hashCode()) {
                if (!isEmpty && !TextUtils.isEmpty(mPhoneEdt.getText())) {
                    mLoginTv.setEnabled(true);
                } else {
                    mLoginTv.setEnabled(false);
                }
            }
        }
    };

    // When a login screen is already marked running, this returns without posting or launching.
    // Otherwise it posts the logged-out event (code 3, isLogin false) before it starts the
    // activity.
    public static void start(Context context) {
        if (running) {
            return;
        }
        running = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", false);
        EventBus.getDefault().post(new BusEvent(3, bundle));

        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the stored session id first. sendInviteCode later reads the id that
        // onRequestLogin stores.
        AppPreferencesHelper.getInstance().updateSessionId("");
        enterPointsCenter = getIntent().getBooleanExtra(EXTRA_ENTER_POINTS_CENTER, false);
        boolean postLogout = getIntent().getBooleanExtra(EXTRA_POST_LOGOUT, false);
        // Covers launches that do not go through start(), which would otherwise not post the
        // logged-out event.
        if (postLogout) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", false);
            EventBus.getDefault().post(new BusEvent(3, bundle));
        }
        super.onCreate(savedInstanceState);

        // Sets dark status-bar text, pads the title bar around the back icon, and uses a white
        // navigation bar with dark icons.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .titleBar(R.id.iv_back)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void initView() {
        // Has to run before anything touches the bound views; every @BindView field and the
        // @OnClick and @OnFocusChange handlers depend on it. The unbinder is handed to the base
        // class.
        setUnBinder(ButterKnife.bind(this));
        mPresenter = new LoginPresenter<>(this);

        mPhoneEdt.addTextChangedListener(mTextWatcher);
        mCodeEdit.addTextChangedListener(mTextWatcher);

        // Ticking the agreement box enables login, and unticking disables it, whatever the fields
        // contain. The login click checks isChecked again.
        mCbLogin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mLoginTv.setEnabled(isChecked);
        });

        // A 60-second countdown with one-second ticks. The label shows millisUntilFinished / 1000
        // truncated, so 59,990 ms is shown as 59.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerifyCodeTv.setEnabled(false);
                mGetVerifyCodeTv.setText(String.format(getString(R.string.get_verify_code_countdown), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // At the end the button is re-enabled only if the current phone text still passes
                // checkPhoneNumber, and its label is restored.
                String number = mPhoneEdt.getText().toString();
                if (checkPhoneNumber(number)) {
                    mGetVerifyCodeTv.setEnabled(true);
                } else {
                    mGetVerifyCodeTv.setEnabled(false);
                }
                mGetVerifyCodeTv.setText(R.string.get_verify_code);
            }
        };

        // Both the agreement title and the privacy title must occur inside login_desc. Otherwise
        // indexOf returns -1 and setSpan rejects the negative start.
        String desc = getResources().getString(R.string.login_desc);

        String agreement = getResources().getString(R.string.agreement);
        // For example, if the title starts at offset 10 and is 6 characters long, the span covers
        // offsets 10 to 16, end exclusive.
        int start = desc.indexOf(agreement);
        int end = start + agreement.length();
        ClickableSpan span_1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Reports the click, then opens CommonWebPage with only a title extra.
                reportPresenter.reportClickEvent("点击用户协议", "", "");
                Intent intent = new Intent(mContext, CommonWebPage.class);
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.agreement_title));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the primary orange colour without an underline.
                ds.setColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
                ds.setUnderlineText(false);
            }
        };

        String privacy = getResources().getString(R.string.privacy);
        int start1 = desc.indexOf(privacy);
        int end1 = start1 + privacy.length();
        ClickableSpan span_2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                reportPresenter.reportClickEvent("点击隐私政策", "", "");
                Intent intent = new Intent(mContext, CommonWebPage.class);
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.privacy_title));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
                ds.setUnderlineText(false);
            }
        };

        SpannableString spannableString = new SpannableString(desc);
        spannableString.setSpan(span_1,
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span_2,
                start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoginDescTv.setText(spannableString);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // pressed background.
        mLoginDescTv.setMovementMethod(LinkMovementMethod.getInstance());

        mLoginDescTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void loadData() {
        // Nothing is fetched here; the loading state is simply switched to content.
        hideLoading();
        showContent();
    }

    // Reports an analytics event only when a field gains focus. Losing focus reports nothing.
    @OnFocusChange({R.id.edt_phone, R.id.edt_verify_code})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_phone:
                if (hasFocus) {
                    reportPresenter.reportClickEvent("输入手机号码", "登录页面", "");
                }
                break;
            case R.id.edt_verify_code:
                if (hasFocus) {
                    reportPresenter.reportClickEvent("输入验证码", "登录页面", "");
                }
                break;
            default:
                break;
        }
    }

    // For a non-null result it opens FreshBindPhoneActivity and does not finish this screen.
    @Override
    public void onThirdLoginResult(UserInfo data) {
        //微信登录成功，走新用户注册流程
        if (data == null) {
            ToastUtils.makeToast("微信登录失败").show();
        } else {
            ToastUtils.makeToast("微信登录成功").show();
            startActivity(new Intent(this, FreshBindPhoneActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng SDK so WeChat authorization results reach
        // authListener.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.iv_clear_phone_number, R.id.iv_get_verify_code,
            R.id.login_wechat_icon,
            R.id.tv_confirm_invite_code, R.id.tv_login_in, R.id.tv_no_inviter})
    public void onClick(View v) {
        // Drops rapid repeat taps on all seven bound views.
        if (ClickProxy.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_phone_number:
                mPhoneEdt.setText("");
                break;
            case R.id.iv_get_verify_code:
                // The timer starts before the request, so the button stays locked for 60 seconds
                // even if sending fails; onRequestGetSmsCode only shows a toast.
                if (checkPhoneNumber(mPhoneEdt.getText().toString())) {
                    reportPresenter.reportClickEvent("点击获取验证码", "", "");
                    mTimer.start();
                    mPresenter.getSmsCode(mPhoneEdt.getText().toString());
                }
                break;
            case R.id.tv_confirm_invite_code:
                // The emptiness check runs on untrimmed text. A code of only spaces therefore
                // passes and is sent as an empty string after trim.
                if (TextUtils.isEmpty(mInviteCodeEdt.getText().toString())) {
                    mErrorInviteCodeTv.setVisibility(View.VISIBLE);
                } else {
                    mPresenter.sendInviteCode(mInviteCodeEdt.getText().toString().trim(), AppPreferencesHelper.getInstance().getSessionId());
                }
                break;
            case R.id.tv_login_in:
                if (mCbLogin.isChecked()) {
                    reportPresenter.reportClickEvent("点击登录", "", "");
                    login();
                } else {
                    toast("请先阅读并同意《用户协议》和《隐私政策》");
                }
                break;
            case R.id.login_wechat_icon:
                reportPresenter.reportClickEvent("点击微信按钮", "", "");
                // Asks the SDK to authorize when fetching user info. An existing WeChat
                // authorization is deleted first, and authListener's onComplete then fetches the
                // profile.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(LoginActivity.this).setShareConfig(config);
                if (UMShareAPI.get(LoginActivity.this).isAuthorize(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    isDeleteOauth = true;
                    //删除授权
                    UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    isDeleteOauth = false;
                    UMShareAPI.get(LoginActivity.this)
                            .getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.tv_no_inviter:
                // Skipping the inviter sends an empty code through the same path, so its result
                // also arrives at onRequestSendInviteCode.
                mPresenter.sendInviteCode("", AppPreferencesHelper.getInstance().getSessionId());
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机格式
     */
    private boolean checkPhoneNumber(String mobiles) {

        // Null or empty input fails. The trimmed length must then be 11, and the regex requires 1
        // followed by ten digits. "13812345678" passes and "23812345678" fails. Because the regex
        // runs on the untrimmed string, padded input fails as well.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }

        if (mobiles.trim().length() != 11) {
            return false;
        }

        String mobile_regex = "[1][0123456789]\\d{9}";

        return mobiles.matches(mobile_regex);
    }

    // The phone is validated untrimmed and the code is trimmed. An empty code returns without a
    // toast.
    private void login() {
        String phone = mPhoneEdt.getText().toString();
        if (!checkPhoneNumber(phone)) {
            toast("请检查手机号");
            return;
        }
        String code = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }

        LoginModel loginModel = new LoginModel();
        loginModel.setMobile(phone);
        loginModel.setAuthCode(code);
        mPresenter.login(loginModel);
    }

    // Stores the session, the bind-phone flag and the phone number, then posts the logged-in
    // event. Only after that does it choose between the invite panel and finishing.
    @Override
    public void onRequestLogin(UserInfo userInfo) {
        if (null != userInfo) {
            String sessionId = userInfo.getSessionId();
            AppPreferencesHelper.getInstance().updateSessionId(sessionId);
            mAvatarUrl = userInfo.getPhoto();
            mNickname = userInfo.getNickname();
            // Only a registerTips of "1" marks a new user; null or any other value gives 0.
            isNewUser = "1".equals(userInfo.getRegisterTips()) ? 1 : 0;
            AppPreferencesHelper.getInstance().setUserBindPhone(!TextUtils.isEmpty(userInfo.getMobile()));
            AppPreferencesHelper.getInstance().putString("phone", userInfo.getMobile());
            postLoginState(sessionId);
            // isNewUser was set and never read: a new user first gives an inviter's code (or
            // none) on the invite panel, whose success dialog then goes on as below.
            if (isNewUser == 1) {
                findViewById(R.id.layout_login_form).setVisibility(View.GONE);
                findViewById(R.id.layout_invite_code).setVisibility(View.VISIBLE);
                return;
            }
            // An existing user is routed to the point center when requested, and the screen closes
            // either way.
            if (enterPointsCenter) {
                Router.with(LoginActivity.this)
                        .uri("mango://point.center.page")
                        .go();
            }
            finish();
        } else {
            ToastUtils.makeToast(R.string.login_error_hint).show();
        }
    }

    // On failure only a toast is shown and the screen stays open.
    @Override
    public void onRequestSign(boolean success) {
        ToastUtils.makeToast(success ? "签到成功" : "签到失败").show();
        if (success) {
            //跳转到积分页面
            Router.with(LoginActivity.this)
                    .uri("mango://point.center.page")
                    .go();
            finish();
        }
    }

    // An isNewUser of 0 means the WeChat account already exists, so its session is stored and the
    // screen closes. Any other value hands the WeChat profile to FreshBindPhoneActivity.
    @Override
    public void onRequestCheckWechatLoginStatus(UserInfo info, String nickName, String iconUrl, int gender, String openid) {
        if (info == null) {
            ToastUtils.makeToast("微信登录失败").show();
        } else {
            if (info.getIsNewUser() == 0) {
                AppPreferencesHelper.getInstance().updateSessionId(info.getSessionId());
                AppPreferencesHelper.getInstance().setUserBindPhone(!TextUtils.isEmpty(info.getMobile()));
                AppPreferencesHelper.getInstance().putString("phone", info.getMobile());
                // The posted event carries the WeChat nickname and avatar passed in here.
                mNickname = nickName;
                mAvatarUrl = iconUrl;
                postLoginState(info.getSessionId());
                finish();
            } else {
                FreshBindPhoneActivity.startUp(this, nickName, iconUrl, gender, openid);
                finish();
            }
        }

    }

    /**
     * 通过EventBus发送登录状态
     *
     * @param sessionId
     */
    private void postLoginState(String sessionId) {
        // Uses event code 3, the same code as the logged-out events, with keys isLogin, sessionId,
        // NICKNAME and PHOTO. Nickname and photo are whatever the caller set last.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        bundle.putString("sessionId", sessionId);
        bundle.putString("NICKNAME", mNickname);
        bundle.putString("PHOTO", mAvatarUrl);

        EventBus.getDefault().post(new BusEvent(3, bundle));
    }

    @Override
    public void onRequestGetSmsCode(int result) {
        // Only 1 counts as sent; any other value shows the failure toast.
        if (1 == result) {
            ToastUtils.makeToast(R.string.send_verify_code_success).show();
        } else {
            ToastUtils.makeToast(R.string.send_verify_code_failed).show();
        }
    }

    @Override
    public void onRequestSendInviteCode(String data) {
        // "1" opens the success dialog and "0" shows the invite error. Any other value, including
        // null, changes nothing.
        if ("1".equals(data)) {
            showRegisterSuccessDialog();
        } else if ("0".equals(data)) {
            mErrorInviteCodeTv.setVisibility(View.VISIBLE);
        }
    }

    private void showRegisterSuccessDialog() {
        // The dialog is reused, but the view is inflated again on each call and replaces the
        // previous content.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext).create();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_register_success, null);
        // Confirming ends the same way as an existing user's login: an optional point-center
        // route, then finish.
        view.findViewById(R.id.tv_register_confirm).setOnClickListener(v -> {
            mDialog.dismiss();
            if (enterPointsCenter) {
                Router.with(LoginActivity.this)
                        .uri("mango://point.center.page")
                        .go();
            }
            finish();
        });
        mDialog.setView(view);
        mDialog.show();
        // Attributes are applied after show(). The background is cleared so the inflated layout
        // supplies its own, and the window is fixed at 284 by 272 dp converted to pixels.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            params.width = SizeUtils.dp2px(284);
            params.height = SizeUtils.dp2px(272);
            mDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after destruction. A showing
        // dialog is dismissed so its window does not outlive the activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        // Cleared so that start() can open the screen again, and the SDK listener reference is
        // dropped.
        running = false;
        authListener = null;
    }

    @Override
    public String getPageName() {
        return getString(R.string.login_page);
    }

    @Override
    public void finish() {
        // Every exit from this screen goes through here, so the soft keyboard is hidden from the
        // decor view's window before the activity closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            //service isn't null
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }
}
