/*
 * Shows a settings screen with the current cache size, the app version, and a logout entry that is
 * visible only while a stored session id is non-empty. Clicks on privacy, user agreement, clear
 * cache and logout all go through one onClick, and each first reports a click event through
 * reportPresenter. Logout asks for confirmation in a popup, then clears the session and phone
 * data, posts a type 3 BusEvent with isLogin false, and finishes. onBusEvent listens for that same
 * event type and shows or hides the logout entry to match.
 */
package com.dravara.milu.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.AppUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.web.CommonWebPage;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseReportActivity {


    @BindView(R.id.tv_cache_hint)
    TextView mCacheHintTv;
    @BindView(R.id.tv_current_version_hint)
    TextView mCurrentVersionHintTv;
    @BindView(R.id.tv_logout)
    TextView mLogoutTv;


    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(R.string.item_settings);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        // Butter Knife fills the @BindView fields here, so this call must come before any line
        // below that touches them; the returned Unbinder is handed to setUnBinder.
        setUnBinder(ButterKnife.bind(this));

        mCacheHintTv.setText(String.format(getString(R.string.current_cache_placeholder), AppUtils.getTotalCacheSize(mContext)));
        mCurrentVersionHintTv.setText(String.format(getString(R.string.current_version_placeholder), AppUtils.getVersionName()));
        // TextUtils.isEmpty is true for both null and "", so a missing session id is treated the
        // same as a cleared one and the logout entry is hidden.
        if (TextUtils.isEmpty(AppPreferencesHelper.getInstance().getSessionId())) {
            mLogoutTv.setVisibility(View.GONE);
        } else {
            mLogoutTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        // Nothing is fetched for this screen, so the loading state is dropped and the content is
        // shown straight away.
        hideLoading();
        showContent();
    }

    @OnClick({R.id.item_clear_cache, R.id.item_user_agreement, R.id.item_privacy, R.id.tv_logout})
    public void onClick(View view) {
        // The intent is built for every click, but only the privacy and agreement branches use it;
        // they differ only in the EXTRA_TITLE they pass.
        Intent intent = new Intent(mContext, CommonWebPage.class);
        switch (view.getId()) {
            case R.id.item_privacy:
                reportPresenter.reportClickEvent("点击隐私政策", "", "");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.privacy_title));
                startActivity(intent);
                break;
            case R.id.item_user_agreement:
                reportPresenter.reportClickEvent("点击用户协议", "", "");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.agreement_title));
                startActivity(intent);
                break;
            case R.id.item_clear_cache:
                reportPresenter.reportClickEvent("点击清除缓存", "", "");
                AppUtils.clearAllCache(mContext);
                // The toast appears only when the recomputed size string is exactly "0M". The
                // label below is refreshed with the new size either way.
                if (AppUtils.getTotalCacheSize(mContext).equals("0M")) {
                    toast("清除缓存成功");
                }
                mCacheHintTv.setText(String.format(getString(R.string.current_cache_placeholder), AppUtils.getTotalCacheSize(mContext)));
                break;
            case R.id.tv_logout:
                reportPresenter.reportClickEvent("点击退出登录", "", "");
                //确认退出弹窗
                showLogoutConfirmDialog();
                break;
        }
    }

    private void showLogoutConfirmDialog() {
        new XPopup.Builder(mContext)
                .asCustom(new CenterPopupView(mContext) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.dialog_logout_confirm;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        findViewById(R.id.tv_cancel_logout).setOnClickListener(v -> dismiss());
                        // dismissWith runs the block after the popup has closed. The session id is
                        // emptied before the logout event is posted, and finish() comes last,
                        // after the view and preference updates.
                        findViewById(R.id.tv_confirm_logout).setOnClickListener(v -> dismissWith(() -> {
                            //退出登录之后清空SessionId
                            AppPreferencesHelper.getInstance().updateSessionId("");
                            //发送登出事件
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isLogin", false);
                            EventBus.getDefault().post(new BusEvent(3, bundle));
                            mLogoutTv.setVisibility(View.GONE);
                            AppPreferencesHelper.getInstance().setUserBindPhone(false);
                            AppPreferencesHelper.getInstance().putString("phone", "");
                            finish();
                        }));
                    }
                })
                .show();
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        super.onBusEvent(event);
        // Only event type 3 carrying an "isLogin" boolean changes this screen; other types get
        // just the base handling. A null bundle is ignored. An absent key reads as false through
        // getBoolean, which hides the logout entry.
        if (3 == event.getEventType()) {
            Bundle bundle = event.getData();
            if (null == bundle) {
                return;
            }
            boolean isLogin = bundle.getBoolean("isLogin");
            if (isLogin) {
                // 已登录
                mLogoutTv.setVisibility(View.VISIBLE);
            } else {
                // 已登出
                mLogoutTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.settings_page);
    }
}
