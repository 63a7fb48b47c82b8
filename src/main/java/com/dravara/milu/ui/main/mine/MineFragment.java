/*
 * Drives the user-center screen. It shows a logged-in or logged-out card with avatar, nickname and
 * points, an unread-message badge and an update hint, and routes taps to other screens. initView
 * asks the presenter for login status, and onRequestLoginStatus either reloads data through the
 * base class or draws the logged-out card. The presenter's onRequest callbacks fill the shared
 * fields login, mUserInfo, mNeedUpgrade and mUrl and update views, and bus events patch the cached
 * profile in place. An upgrade check runs in onStart and on later resumes. Its dialog downloads a
 * full APK or a patch, merges a patch with the installed base APK, then installs.
 */
package com.dravara.milu.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.statelayout.StateLayoutManager;
import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.Bspatch;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SdCardUtils;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UpgradeInfo;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BaseStateFragment;
import com.dravara.milu.ui.bindphone.BindPhoneActivity;
import com.dravara.milu.ui.feedback.FeedbackActivity;
import com.dravara.milu.ui.habit.ReadingHabitActivity;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.lottery.LotteryActivity;
import com.dravara.milu.ui.message.MsgNotificationActivity;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;
import com.dravara.milu.ui.profile.ProfileActivity;
import com.dravara.milu.ui.readrecord.WeeklyReadActivity;
import com.dravara.milu.ui.settings.SettingsActivity;
import com.umeng.analytics.MobclickAgent;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.File;

/**
 * 用户中心
 */
public class MineFragment extends BaseStateFragment implements MineContract.IMineView {

    @BindView(R.id.tv_nickname)
    TextView mNickNameTv;
    @BindView(R.id.rl_login_content)
    RelativeLayout mLoginContentLayout;
    @BindView(R.id.ll_unlogin_content)
    LinearLayout mUnLoginContentLayout;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarImg;
    @BindView(R.id.tv_points)
    TextView mPointsTv;
    /**
     * 新消息提示图标
     */
    @BindView(R.id.tv_notification_prompt)
    TextView mNotificationsPrompt;
    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;
    /**
     * 点击登录提示
     */
    @BindView(R.id.ll_login)
    LinearLayout mLoginLayout;
    @BindView(R.id.tv_upgrade_hint)
    TextView mUpgradeHintTv;
    @BindView(R.id.iv_check_upgrade_dot)
    ImageView mCheckUpgradeDot;
    /**
     * 登录卡片
     */
    @BindView(R.id.fl_login_status_card)
    FrameLayout mLoginStatusCard;

    /**
     * Download address from the last non-null upgrade info. Its ".apk" or ".patch" suffix picks a
     * full or differential download. A later null result leaves it in place, but mNeedUpgrade then
     * stops the dialog from opening.
     */
    private String mUrl;
    /**
     * Last value passed to onRequestLoginStatus; the avatar, header, notifications and feedback
     * taps use it to choose between the target screen and LoginActivity.
     */
    private boolean login = false;
    private MinePresenter mPresenter;
    /**
     * Created once and reused; showUpgradeDialog gives it a freshly inflated view each time it
     * opens.
     */
    private AlertDialog mUpgradeDialog;
    /**
     * Built on first use by showBindPhoneDialog, then reused until onDestroy dismisses it and
     * drops the reference.
     */
    private BasePopupView mBindPhoneDialog;

    /**
     * 是否有新版本
     */
    private boolean mNeedUpgrade = false;
    /**
     * Set only by a non-null result in onRequestUserInfo, and edited in place by nickname, avatar
     * and phone bus events. A null result does not clear it. The lottery tap treats null as not
     * logged in.
     */
    private UserInfo mUserInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so it is already set when later steps such
        // as initView and onStart call it.
        mPresenter = new MinePresenter<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text on the white page, with the refresh layout used as the title bar,
        // plus a white navigation bar with dark icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.refresh_layout)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void initStateLayout() {
        // Both the generic retry and the network-error retry use the same view id and do the same
        // thing: show the loading state, then call loadData again.
        stateLayoutManager = StateLayoutManager.newBuilder(mActivity)
                .contentView(R.layout.fragment_mine)
                .emptyDataView(R.layout.layout_empty_data)
                .errorView(R.layout.layout_error)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_networkerror)
                .retryViewId(R.id.tv_refresh_network)
                .netWorkErrorRetryViewId(R.id.tv_refresh_network)
                .onRetryListener(() -> {
                    showLoading();
                    loadData();
                })
                .onNetworkListener(() -> {
                    showLoading();
                    loadData();
                }).build();
    }

    @Override
    public String getPageName() {
        return "我的页面";
    }

    @Override
    public void initView(View rootView) {
        // Views must be bound before any of them is touched; the unbinder is handed to the base
        // class.
        setUnBinder(ButterKnife.bind(this, rootView));
        //禁止刷新
        mRefreshLayout.setRefreshEnable(false);
        // Starts the data flow; the answer comes back through onRequestLoginStatus.
        mPresenter.requestLoginStatus();
    }

    @Override
    public void initListener() {

    }

    /**
     * Draws the logged-in card only when logged is true and a profile is cached. For example,
     * logged=true with mUserInfo null still gets the logged-out card. The logged-in branch leaves
     * the message badge alone, because onRequestMsgCounts owns it. The logged-out branch hides the
     * badge.
     */
    private void updateLoginView(boolean logged) {
        final RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        if (logged && mUserInfo != null) {
            // An empty photo address falls back to the bundled login-default image instead of
            // loading an empty URL.
            if (TextUtils.isEmpty(mUserInfo.getPhoto())) {
                Glide.with(mActivity).load(R.mipmap.ic_login_default).apply(requestOptions).into(mAvatarImg);
            } else {
                Glide.with(mActivity).load(mUserInfo.getPhoto()).apply(requestOptions).into(mAvatarImg);
            }
            mLoginLayout.setVisibility(View.GONE);
            mNickNameTv.setVisibility(View.VISIBLE);
            mNickNameTv.setText(mUserInfo.getNickname());
            mLoginStatusCard.setBackgroundResource(R.mipmap.bg_login_card);
            mUnLoginContentLayout.setVisibility(View.GONE);
            mLoginContentLayout.setVisibility(View.VISIBLE);
            mPointsTv.setText(String.valueOf(mUserInfo.getPoints()));
        } else {
            Glide.with(mActivity).load(R.mipmap.icon_profile_default_avatar).apply(requestOptions).into(mAvatarImg);
            mNickNameTv.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mLoginStatusCard.setBackgroundResource(R.mipmap.bg_unlogin_card);
            mLoginContentLayout.setVisibility(View.GONE);
            mUnLoginContentLayout.setVisibility(View.VISIBLE);
            //没登录则不显示消息
            mNotificationsPrompt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks again on every onStart, passing the channel meta-data value and the version name;
        // the result lands in onRequestUpgradeInfo.
        mPresenter.requestUpgradeInfo(
                AppUtils.getAppMetaData(mActivity, "UMENG_CHANNEL"),
                AppUtils.getVersionName());
    }

    @Override
    public void onRequestLoginStatus(boolean login) {
        // Kept in the field so that later taps can route by login state.
        this.login = login;
        //判断是否登录,设置消息提示和登录用户信息可见性
        if (this.login) {
            // The logged-in card is drawn only after onRequestUserInfo returns a non-null profile,
            // not here.
            loadData();
        } else {
            updateLoginView(false);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Three independent requests, each answered by its own onRequest callback.
        // requestCurrentPoints gets true here, while bus events pass false.
        mPresenter.requestUserInfo();
        mPresenter.requestMsgCounts();
        mPresenter.requestCurrentPoints(true);
    }


    @Override
    public void onBusEvent(BusEvent busEvent) {
        // Every early return below leaves the whole method, not just the case. Events with missing
        // data or an empty value change nothing.
        super.onBusEvent(busEvent);
        Bundle data = busEvent.getData();
        switch (busEvent.getEventType()) {
            case 3:
                //重新获取登录状态
                mPresenter.requestLoginStatus();

                break;
            case 16:
                //更新用户昵称
                if (data == null) return;
                String userName = data.getString("userNickName");
                if (TextUtils.isEmpty(userName)) return;
                //显示用户名称
                if (mUserInfo != null) {
                    mUserInfo.setNickname(userName);
                }
                mNickNameTv.setText(userName);
                break;
            case 7:
                //响应用户头像改变事件
                if (data == null) return;
                String avatar = data.getString("userAvatar");
                if (TextUtils.isEmpty(avatar)) return;
                if (mUserInfo != null) {
                    mUserInfo.setPhoto(avatar);
                }
                // Loaded through the fragment rather than the activity, unlike updateLoginView,
                // but with the same circle crop.
                Glide.with(this)
                        .load(avatar)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mAvatarImg);
                break;
            case 8:
                mPresenter.requestMsgCounts();
                break;
            case 19:
            // Both event types refresh only the points number, through onRequestCurrentPoints.
            case 9:
                if (mPresenter != null) {
                    mPresenter.requestCurrentPoints(false);
                }
                break;
            //更新当前界面绑定的手机号码
            case 21:
                // Only the cached profile changes here; no view shows the phone. The lottery tap
                // reads this cached mobile to decide between LotteryActivity and the bind-phone
                // dialog.
                if (data == null) return;
                String phone = data.getString("userPhone");
                if (TextUtils.isEmpty(phone)) return;
                if (mUserInfo != null) {
                    mUserInfo.setMobile(phone);
                }
                break;
        }
    }

    @OnClick({2131297279, 2131296855, 2131297772, 2131297769, 2131297782, 2131297771, 2131297749, 2131297741,
            2131296947, 2131296944, 2131296937, 2131296929, 2131296949, 2131296945, 2131296951})
    public void onClick(View view) {
        // One Intent is shared by all cases; each branch only sets its target class before
        // starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_recently_read://最近阅读
                intent.setClass(mActivity, WeeklyReadActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_guide:
            case R.id.tv_login_lottery:
            case R.id.tv_login_register:
                intent.setClass(mActivity, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_avatar:
            case R.id.rl_mine_header:
                // Uses the login flag, so a logged-in user whose profile has not arrived yet still
                // goes to ProfileActivity.
                if (login) {//登录进入个人信息
                    intent.setClass(mActivity, ProfileActivity.class);
                    startActivity(intent);
                } else {//未登录进入用户登录
                    intent.setClass(mActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_notifications://消息
                if (login) {//登录进入消息通知
                    intent.setClass(mActivity, MsgNotificationActivity.class);
                    startActivity(intent);
                } else {//未登录进入用户登录
                    intent.setClass(mActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_check_upgrade:
                reportPresenter.reportClickEvent("点击检查更新", "", "");
                // mNeedUpgrade reflects the most recent onRequestUpgradeInfo result; otherwise the
                // user gets an "already newest" toast.
                if (mNeedUpgrade) {
                    showUpgradeDialog();
                } else {
                    ToastUtils.makeToast(R.string.newest_version_already).show();
                }
                break;
            case R.id.tv_go_lottery:
                // Gated on the cached profile rather than the login flag. For example, a profile
                // with mobile "" shows the bind-phone dialog, while a non-empty mobile reports the
                // click and opens the lottery.
                if (mUserInfo == null) {
                    intent.setClass(mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(mUserInfo.getMobile())) {//手机已绑定才能进入抽奖
                        reportPresenter.reportClickEvent("点击去抽奖", "", "");
                        intent.setClass(mActivity, LotteryActivity.class);
                        startActivity(intent);
                    } else { //手机未绑定先绑定手机
                        showBindPhoneDialog();
                    }
                }
                break;
            case R.id.ll_read_habit://阅读习惯
                intent.setClass(mActivity, ReadingHabitActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_nickname:
                // No login check; the nickname is only visible in the logged-in card, where
                // updateLoginView sets it VISIBLE.
                intent.setClass(mActivity, ProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_feedback://反馈
                if (!login) {
                    intent.setClass(mActivity, LoginActivity.class);
                } else {
                    intent.setClass(mActivity, FeedbackActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.ll_settings://设置
                intent.setClass(mActivity, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_get_points://进入积分中心
                intent.setClass(mActivity, PointsCenterActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 显示绑定手机号弹出框
     */
    private void showBindPhoneDialog() {
        // The popup is built once. Cancel just dismisses it. Forward runs the navigation to
        // BindPhoneActivity as part of dismissWith.
        if (mBindPhoneDialog == null) {
            mBindPhoneDialog = new XPopup.Builder(mActivity)
                    .asCustom(new CenterPopupView(mActivity) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.dialog_bind_phone;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            findViewById(R.id.tv_bind_phone_cancel).setOnClickListener(v -> mBindPhoneDialog.dismiss());
                            findViewById(R.id.tv_bind_phone_forward).setOnClickListener(v -> dismissWith(() -> {
                                //前往绑定手机界面
                                Intent intent = new Intent();
                                intent.setClass(mActivity, BindPhoneActivity.class);
                                startActivity(intent);
                                mBindPhoneDialog.dismiss();
                            }));
                        }
                    });
        }
        // Set before every show so that the popup cannot be closed by an outside tap or a drag;
        // the user must pick one of its two buttons.
        mBindPhoneDialog.popupInfo.isDismissOnTouchOutside = false;
        mBindPhoneDialog.popupInfo.enableDrag = false;
        mBindPhoneDialog.show();
    }

    private void showUpgradeDialog() {
        // A new dialog view is inflated on each call and replaces the previous one through
        // setView, so the click listeners below are fresh each time.
        LogTool.v("upgrade url:" + mUrl);
        if (mUpgradeDialog == null) {
            mUpgradeDialog = new AlertDialog.Builder(mActivity).create();
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_upgrade, null);
        mUpgradeDialog.setView(view);
        TextView confirmUpgradeTv = view.findViewById(R.id.tv_confirm_upgrade);
        confirmUpgradeTv.setOnClickListener(v -> {
            // The URL suffix picks the file name inside the download directory. A URL ending
            // ".apk" saves to the fixed APK name, and one ending ".patch" saves to upgrade.patch.
            String savePath = "";
            if (mUrl.endsWith(".apk")) {//全量升级
                savePath = SdCardUtils.getDownloadPath() + File.separator + "mango_new_release.apk";
            } else if (mUrl.endsWith(".patch")) {//差分升级
                savePath = SdCardUtils.getDownloadPath() + File.separator + "upgrade.patch";
            }


            // The download runs only on Wi-Fi. The dialog is dismissed right after start, so the
            // finish listener below runs with the dialog already closed.
            FileDownloader.getImpl()
                    .create(mUrl)
                    .setWifiRequired(true)
                    .setPath(savePath)
                    .addFinishListener(task -> {
                        // The saved path's suffix decides again. A patch is merged with the
                        // installed base APK into the same fixed APK file that a full download
                        // uses, and the merged file is installed. A full APK is installed as
                        // downloaded.
                        String path = task.getPath();
                        LogTool.d("save path:" + path);
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(".patch")) {
                                File targetFile = new File(SdCardUtils.getDownloadPath(), "mango_new_release.apk");
                                //版本合成
                                Bspatch.bspatch(AppUtils.getBaseApkPath(), targetFile.getAbsolutePath(), path);
                                //安装应用
                                AppUtils.installApk(mActivity, targetFile);
                            } else if (path.endsWith(".apk")) {
                                File downloadApkFile = new File(path);
                                //安装应用
                                AppUtils.installApk(mActivity, downloadApkFile);
                            }
                        }

                    })
                    .start();
            mUpgradeDialog.dismiss();
        });

        //关闭按钮
        View closeIcon = view.findViewById(R.id.img_update_close);
        closeIcon.setOnClickListener(v -> mUpgradeDialog.dismiss());

        mUpgradeDialog.show();
        // Sizing is applied after show, once the dialog has a window. The fixed 300 by 314 dp is
        // converted to pixels, and removing the background lets the layout's own shape show.
        if (mUpgradeDialog.getWindow() != null) {
            //remove default background to show custom shape's background
            mUpgradeDialog.getWindow().setBackgroundDrawable(null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mUpgradeDialog.getWindow().getAttributes());
            layoutParams.width = SizeUtils.dp2px(300);
            layoutParams.height = SizeUtils.dp2px(314);
            mUpgradeDialog.getWindow().setAttributes(layoutParams);
        }
    }


    @Override
    public void onRequestUserInfo(@Nullable UserInfo userInfo) {
        // A non-null profile is cached and its phone state is saved to preferences: the bound flag
        // is true when the mobile is non-empty, and the raw number goes under "phone". Then the
        // logged-in card is drawn. A null profile draws the logged-out card without clearing the
        // cache.
        if (userInfo != null) {
            mUserInfo = userInfo;
            AppPreferencesHelper.getInstance().setUserBindPhone(!TextUtils.isEmpty(mUserInfo.getMobile()));
            AppPreferencesHelper.getInstance().putString("phone", mUserInfo.getMobile());
            updateLoginView(true);
        } else {
            updateLoginView(false);
        }
    }

    @Override
    public void onRequestMsgCounts(String messageCounts) {
        LogTool.v("message count:" + messageCounts);
        // An empty count or exactly "0" hides the badge. Any other string, such as "12", is shown
        // as is.
        if (TextUtils.isEmpty(messageCounts) || "0".equals(messageCounts)) {
            mNotificationsPrompt.setVisibility(View.INVISIBLE);
        } else {
            mNotificationsPrompt.setVisibility(View.VISIBLE);
            mNotificationsPrompt.setText(messageCounts);
        }
    }

    @Override
    public void onRequestUpgradeInfo(UpgradeInfo upgradeInfo) {
        // A null result means no update. It hides both hints and makes the check-upgrade tap show
        // a toast instead of the dialog.
        if (upgradeInfo == null) {
            mNeedUpgrade = false;
            mCheckUpgradeDot.setVisibility(View.INVISIBLE);
            mUpgradeHintTv.setVisibility(View.INVISIBLE);
        } else {
            mNeedUpgrade = true;
            mCheckUpgradeDot.setVisibility(View.VISIBLE);
            mUpgradeHintTv.setVisibility(View.VISIBLE);
            mUrl = upgradeInfo.getApkUrl();
        }
    }

    @Override
    public void onRequestCurrentPoints(@Nullable final Integer points) {
        // A null value leaves the current text. Otherwise the text is set 100 ms later through the
        // view's message queue.
        if (points == null) return;
        mPointsTv.postDelayed(() -> mPointsTv.setText(String.valueOf(points)), 100L);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter and closes both dialogs, dropping their references before the
        // base class tears down.
        mPresenter.onDetach();
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
            mUpgradeDialog = null;
        }
        if (mBindPhoneDialog != null) {
            mBindPhoneDialog.dismiss();
            mBindPhoneDialog = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-start analytics, paired with the page-end call in onPause under the same page name.
        MobclickAgent.onPageStart(getString(R.string.mine_page));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.mine_page));
    }

    @Override
    protected void onFragmentResume(boolean firstResume, boolean hidden) {
        super.onFragmentResume(firstResume, hidden);
        // The first resume is skipped; the initial requests come from initView and onStart. Later
        // resumes refresh the badge and upgrade info only while a session id is stored.
        boolean haveSessionId = !TextUtils.isEmpty(AppPreferencesHelper.getInstance().getSessionId());
        if (!firstResume && haveSessionId) {
            mPresenter.requestMsgCounts();
            mPresenter.requestUpgradeInfo(
                    AppUtils.getAppMetaData(mActivity, "UMENG_CHANNEL"),
                    AppUtils.getVersionName());
        }
    }
}
