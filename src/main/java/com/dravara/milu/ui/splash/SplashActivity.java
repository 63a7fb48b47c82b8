/*
 * Runs the launch screen. Before the "agreement_flag" preference is true, each onStart checks
 * runtime permissions; once they are all granted it shows the privacy dialog. After agreement, or
 * after the dialog is confirmed, it requests a splash ad, and the ad listener or the Application
 * lifecycle callback then opens MainActivity and finishes this screen. When started with
 * EXTRA_FROM_BACKGROUND, the ad exits only finish this activity. One AlertDialog field is shared
 * by both permission prompts, and the grant flags and focusToMainPage are shared between the
 * permission callbacks, the ad listener and the lifecycle methods.
 */
package com.dravara.milu.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.activity.base.TTWebPageActivity;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.api.Permissions4M;
import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnSplashAdInteractionListener;
import com.qb.llbx.sdk.QBAdManager;
import com.qq.e.ads.ADActivity;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.SystemBarUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.splash.dialog.PrivacyDialog;

import java.lang.ref.WeakReference;

/**
 * Description : 引导页
 */
public class SplashActivity extends BaseReportActivity implements SplashContract.ISplashView, PrivacyDialog.OnPrivacyButtonClickListener {

    /**
     * Boolean intent extra. When true, onRestart and the ad listener callbacks only finish this
     * activity instead of also starting MainActivity.
     */
    public static final String EXTRA_FROM_BACKGROUND = "extra_back_from_background";
    /**
     * Request code for the batch request made with ActivityCompat; onRequestPermissionsResult
     * ignores results with any other code.
     */
    private final int RC_PERMISSIONS = 1;

    /**
     * Permissions needed before content is shown. hasPermissions, onRequestPermissionsResult and
     * the grant dialog's positive button all walk this array in this order.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private ImageView bottomIv;
    private ImageView bottomTv;

    /**
     * Shared by showVivoGrantDialog and showGrantDialog. Whichever method builds it first wires
     * its buttons, and later calls from either method only show that same dialog again.
     */
    AlertDialog dialog;
    private PrivacyDialog privacyDialog;
    private OnSplashAdInteractionListener interactionListener;
    /**
     * Kept so onDestroy can unregister it from the Application, which outlives this activity.
     */
    private ActivityLifeCycleCallbackImpl mActivityLifeCycle;
    /**
     * Read from the intent in onCreate; later read by onRestart and
     * OnSplashAdInteractionListenerImpl to choose between finishing only and opening MainActivity.
     */
    private boolean isOnlyFinishSelf = false;

    /**
     * Presenter
     */
    private SplashPresenter<SplashActivity> mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Called before super.onCreate so the full-screen setting is applied ahead of the base
        // class's own setup.
        SystemBarUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);

        isOnlyFinishSelf = getIntent().getBooleanExtra(EXTRA_FROM_BACKGROUND, false);

        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
            }

        }
        // Stale upgrade files are removed on every creation; the presenter does the deletion on
        // its io scheduler, so onCreate is not blocked by disk work.
        mPresenter = new SplashPresenter<>(this);
        mPresenter.deleteUpgradeFiles();
    }

    @Override
    protected void initView() {

        bottomIv = findViewById(R.id.splash_bottom_icon);
        bottomTv = findViewById(R.id.splash_bottom_iv);
        // For the "qh360" channel, the bottom image is replaced and the second bottom view is made
        // INVISIBLE, so it still keeps its space in the layout.
        if ("qh360".equals(AppUtils.getChanel())) {
            bottomIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_channel_360));
            bottomTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void loadData() {
        hideLoading();
        showContent();
    }


    /**
     * Returns true below API 23, where permissions are granted at install time. Otherwise it
     * returns false at the first entry of permissions that is not granted.
     */
    private boolean hasPermissions() {

        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set by the Permissions4M grant callbacks on the per-permission request path. vivoInit moves
     * on only when all three are true.
     */
    boolean grantedPhone = false, grantedStorageWrite = false, grantedStorageRead = false;

    /**
     * Reached through SplashActivity$$PermissionsProxy for code 999. It records the grant and
     * then calls vivoInit.
     */
    @PermissionsGranted({999})
    public void onGrantedPhoneState() {
        LogTool.d("获取了手机状态权限");
        grantedPhone = true;
        vivoInit();
    }

    @PermissionsGranted({888})
    public void onGrantedStorageRead() {
        LogTool.d("获取了手机SD卡读权限");
        grantedStorageRead = true;
        // Calls vivoInit after recording, so content continues as soon as this grant completes the
        // set of three.
        vivoInit();
    }

    @PermissionsGranted({777})
    public void onGrantedStorageWrite() {
        LogTool.d("获取了手机SD卡写权限");
        grantedStorageWrite = true;
        vivoInit();
    }

    /**
     * Bound to denials of codes 999, 888 and 777. It shows the shared dialog, and vivoInit proceeds
     * only if all three grant flags are already set.
     */
    @PermissionsDenied({999, 888, 777})
    public void onDeniedPhoneState(int request) {
        LogTool.d("拒绝了手机状态权限:" + request);
        showVivoGrantDialog();
        vivoInit();
    }

    private void vivoInit() {
        if (grantedStorageWrite && grantedStorageRead && grantedPhone) {
            initContentView();
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // On API 23+ with this exact model and brand, each permission is requested separately
        // through Permissions4M with codes 999, 888 and 777. The results come back through the
        // proxy callbacks, not through onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= 23 && "vivo Y53".equals(Build.MODEL) && "vivo".equals(Build.BRAND)) {
            Permissions4M.get(this).requestForce(true)
                    .requestPermission(Manifest.permission.READ_PHONE_STATE).requestCode(999).request();
            Permissions4M.get(this).requestForce(true)
                    .requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE).requestCode(888).request();
            Permissions4M.get(this).requestForce(true)
                    .requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).requestCode(777).request();
        } else if (hasPermissions()) {
            // Everything is already granted: any permission prompt still on screen is closed
            // before moving on to content.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            initContentView();
        } else {
            // The answer comes back in onRequestPermissionsResult with RC_PERMISSIONS.
            ActivityCompat.requestPermissions(this, permissions, RC_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (RC_PERMISSIONS == requestCode) {
            boolean allGranted = true, showRationale = false;
            int denied = 0;
            // Reads the live permission state instead of grantResults. The loop stops at the first
            // missing permission for which a rationale can still be shown. Example: WRITE granted
            // and READ_PHONE_STATE denied with a rationale available breaks the loop with denied 0
            // but allGranted false.
            for (int i = 0; i < this.permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, this.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[i]);
                    if (showRationale) {
                        break;
                    }
                    denied++;
                }
            }

            // denied is only incremented where allGranted was cleared, so the dialog appears
            // whenever any permission is still missing.
            if (denied > 0 || !allGranted) {
                showGrantDialog();
            }

            LogTool.e("allGranted : " + allGranted);
            // Content continues only when every permission is granted. Otherwise the flow waits on
            // the grant dialog's buttons.
            if (allGranted) {
                initContentView();
            }
        }
    }

    /**
     * 显示对话框向用户申请权限
     */
    private void showVivoGrantDialog() {

        // Built once. The negative button closes the splash screen, and the positive button opens
        // the device's permission manager page.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext).create();

            View layout = LayoutInflater.from(mContext).inflate(R.layout.common_permission_dialog, null);
            dialog.setView(layout);

            layout.findViewById(R.id.negtive).setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });

            layout.findViewById(R.id.positive).setOnClickListener(v -> {
                dialog.dismiss();
                openVivoSystemPage();
            });

            // Tapping outside does not dismiss the dialog, so the user has to choose a button.
            dialog.setCanceledOnTouchOutside(false);
        }

        if (!dialog.isShowing()) {
            dialog.show();

            // Window changes are made after show(), once the window exists. Clearing the
            // background leaves only the inflated layout visible, and the width is fixed at 260dp.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(null);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = SizeUtils.dp2px(260);
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * Starts the permission manager by an explicit ComponentName. Where that component does not
     * exist, startActivity throws, and the exception is only logged.
     */
    private void openVivoSystemPage() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.vivo.permissionmanager", "com" +
                    ".vivo.permissionmanager.activity.PurviewTabActivity");//vivo权限管理
            intent.setComponent(comp);

            startActivity(intent);
        } catch (Exception e) {
            LogTool.v(e.getMessage());
        }
    }

    /**
     * 显示对话框向用户申请权限
     */
    private void showGrantDialog() {

        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext).create();

            View layout = LayoutInflater.from(mContext).inflate(R.layout.common_permission_dialog, null);
            dialog.setView(layout);

            layout.findViewById(R.id.negtive).setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });

            // For the first permission still missing: if the system would still show a rationale,
            // the batch request is made again. Otherwise the user is sent to app settings, because
            // a new request would be refused without a prompt. If nothing is missing, the dialog
            // just closes.
            layout.findViewById(R.id.positive).setOnClickListener(v -> {
                dialog.dismiss();

                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                            ActivityCompat.requestPermissions(this, permissions, RC_PERMISSIONS);
                            return;
                        }
                        goSetting();
                        return;
                    }
                }
            });

            dialog.setCanceledOnTouchOutside(false);
        }

        if (!dialog.isShowing()) {
            dialog.show();

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(null);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = SizeUtils.dp2px(260);
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * 跳转到系设置
     */
    private void goSetting() {
        // Opens this app's system details page through a package: URI. On return, onStart runs
        // requestPermissions again while the agreement flag is unset.
        Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 初始化ContentView
     */
    private void initContentView() {
        // Butter Knife binding is done here, so views are bound only after the permission checks
        // pass.
        setUnBinder(ButterKnife.bind(this));

        // Device info is reported only when a network is connected; no retry is made here if it is
        // not.
        if (isNetworkConnected()) {
            reportPresenter.reportDevInfo();
        }

        // With the agreement already accepted, MainActivity opens after a 1000 ms delay. Otherwise
        // the privacy dialog is created once, with this activity as its listener, so its buttons
        // lead to onConfirm or onRefuse.
        if (AppPreferencesHelper.getInstance().getBoolean("agreement_flag", false)) {
            handler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }, 1000);
        } else {
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(this);
                privacyDialog.setDismissListener(this);
            }

            // Guards against showing the dialog twice when initContentView runs again, for example
            // from both storage grant callbacks.
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        }
    }

    @Override
    protected void onStop() {
        LogTool.e("开屏页的onStop");
        super.onStop();

        // The privacy dialog is dismissed whenever the screen stops. While the agreement is unset,
        // the next onStart goes back through requestPermissions and shows it again.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On the same model and brand, permissions are requested again after returning, such as
        // from the permission manager page.
        if (android.os.Build.VERSION.SDK_INT >= 23 && "vivo Y53".equals(Build.MODEL) && "vivo".equals(Build.BRAND)) {
            requestPermissions();
        }
        // focusToMainPage is set once an ad has shown. Coming back after leaving a shown ad, for
        // example through an ad click, exits the splash instead of staying on it.
        if (focusToMainPage) {
            if (isOnlyFinishSelf) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }


    @Override
    public void onConfirm() {

        // Accepting the privacy dialog goes straight to the splash ad request; a later onStart
        // does not request a second one.
        splashAdShowed = true;
        requestSplashAd();
    }

    @Override
    public void onRefuse() {

        finish();
    }

    /**
     * Creates the splash ad with a listener that holds this activity weakly. It then registers an
     * Application-wide callback that moves on to MainActivity when an ad landing page closes.
     */
    public void requestSplashAd() {
        AdConfig config = new AdConfig.Builder(1, AdConstant.getSplashAdId())
                .setIconResourceId(R.mipmap.img_bottom)
                .setDuration(5)
                .build();

        interactionListener = new OnSplashAdInteractionListenerImpl(this);
        QBAdManager.getInstance().createSplashAd(this, config, interactionListener);
        mActivityLifeCycle = new ActivityLifeCycleCallbackImpl(this);
        getApplication().registerActivityLifecycleCallbacks(mActivityLifeCycle);
    }

    /**
     * Makes onStart request the ad only once per activity instance, even though onStart runs every
     * time the screen returns to the foreground.
     */
    boolean splashAdShowed = false;

    @Override
    protected void onStart() {
        super.onStart();

        if (AppPreferencesHelper.getInstance().getBoolean("agreement_flag", false)) {
            if (splashAdShowed) return;
            splashAdShowed = true;
            requestSplashAd();
        } else {
            // Before agreement, every start goes through the permission check again; when all
            // permissions are granted, that check ends in the privacy dialog.
            requestPermissions();
        }
    }

    /**
     * Set to true by the ad listener's onAdShow and read by onRestart.
     */
    boolean focusToMainPage = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }

        // The dialog is dismissed before its reference is dropped, so it is not left attached to a
        // destroyed activity.
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (interactionListener != null) {
            interactionListener = null;
        }
        // Unregistering is required because the Application would otherwise keep calling a
        // callback tied to this screen.
        if (mActivityLifeCycle != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCycle);
            mActivityLifeCycle = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getPageName() {

        return "启动页";
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Static and holding only a WeakReference, so keeping the listener does not keep the activity
     * reachable. Every callback returns early once the activity is gone.
     */
    private static final class OnSplashAdInteractionListenerImpl implements OnSplashAdInteractionListener {
        private WeakReference<SplashActivity> splashActivityWeakReference;

        public OnSplashAdInteractionListenerImpl(SplashActivity activity) {
            this.splashActivityWeakReference = new WeakReference<>(activity);
        }

        public SplashActivity getSplashActivity() {
            return splashActivityWeakReference == null ? null : splashActivityWeakReference.get();
        }

        /**
         * An ad click uses the same exit as onError and onAdDismiss: finish only, or open
         * MainActivity and then finish, depending on isOnlyFinishSelf.
         */
        @Override
        public void onClick() {
            SplashActivity splashActivity = getSplashActivity();
            if (splashActivity == null) return;

            if (splashActivity.isOnlyFinishSelf) {
                splashActivity.finish();
            } else {
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
            }
        }

        @Override
        public void onError(String message, int errCode) {
            LogTool.e("Splash ad error:", message);
            SplashActivity splashActivity = getSplashActivity();
            if (splashActivity == null) return;
            if (splashActivity.isOnlyFinishSelf) {
                splashActivity.finish();
            } else {
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
            }
        }

        /**
         * Only sets the flag. Leaving the screen is handled later by onRestart or by the other
         * callbacks.
         */
        @Override
        public void onAdShow() {
            SplashActivity splashActivity = getSplashActivity();
            if (splashActivity == null) return;
            splashActivity.focusToMainPage = true;
        }

        @Override
        public void onAdDismiss() {
            LogTool.e("onAdDismiss splash advert");
            SplashActivity splashActivity = getSplashActivity();
            if (splashActivity == null) return;
            if (splashActivity.isOnlyFinishSelf) {
                splashActivity.finish();
            } else {
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
            }
        }
    }

    /**
     * Registered on the Application while the splash ad runs. It reacts only when
     * TTWebPageActivity or ADActivity is destroyed, and in that case it always opens MainActivity,
     * without checking isOnlyFinishSelf.
     */
    public static final class ActivityLifeCycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> activityWeakReference;

        public ActivityLifeCycleCallbackImpl(Activity activity) {

            this.activityWeakReference = new WeakReference<Activity>(activity);
        }

        private Activity getActivity() {
            return activityWeakReference == null ? null : activityWeakReference.get();
        }

        /**
         * Left empty because Application.ActivityLifecycleCallbacks requires every method; only
         * destruction matters here.
         */
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            Activity host = getActivity();
            if (host == null) return;
            // Unregisters itself first, so later activity destructions do not start MainActivity
            // again.
            if (activity instanceof TTWebPageActivity || activity instanceof ADActivity) {
                host.getApplication().unregisterActivityLifecycleCallbacks(this);
                host.startActivity(new Intent(host, MainActivity.class));
                host.finish();
            }
        }
    }
}
