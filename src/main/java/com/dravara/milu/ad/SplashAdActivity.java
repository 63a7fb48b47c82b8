/*
 * Full-screen activity that requests a splash ad as soon as it is created and closes itself when
 * the ad is clicked, fails or is dismissed. Once the ad reports that it has shown, the
 * focusToMainPage flag makes a later restart of this activity finish it as well. requestAd also
 * registers a SplashActivity lifecycle callback on the application, which onDestroy unregisters
 * and clears.
 */
package com.dravara.milu.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnSplashAdInteractionListener;
import com.qb.llbx.sdk.QBAdManager;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.mvp.BaseActivity;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SystemBarUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.splash.SplashActivity;

public class SplashAdActivity extends BaseActivity {

    private SplashActivity.ActivityLifeCycleCallbackImpl mActivityLifeCycle;
    private boolean isOnlyFinishSelf = false;
    boolean focusToMainPage = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getPageName() {
        return "开屏唤醒页";
    }


    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the full-screen setting is applied ahead of the base
        // class's own setup.
        SystemBarUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        requestAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to this activity after the ad has been shown closes it instead of leaving
        // the splash page on screen.
        if (focusToMainPage) {
            this.finish();
        }
    }

    /**
     * 加载广告
     */
    private void requestAd() {
        AdConfig config = new AdConfig.Builder(1, AdConstant.getSplashAdId())
                .setIconResourceId(R.mipmap.img_bottom)
                .setDuration(5)
                .build();

        QBAdManager.getInstance().createSplashAd(this, config, new OnSplashAdInteractionListener() {
            @Override
            public void onClick() {
                finish();
            }

            @Override
            public void onError(String message, int code) {
                LogTool.e("Splash ad error: ", message);
                finish();
            }

            @Override
            public void onAdShow() {
                focusToMainPage = true;
            }

            @Override
            public void onAdDismiss() {
                LogTool.e("onAdDismiss。。。");
                finish();
            }
        });

        // Kept in a field so onDestroy can unregister this same instance.
        mActivityLifeCycle = new SplashActivity.ActivityLifeCycleCallbackImpl(this);
        getApplication().registerActivityLifecycleCallbacks(mActivityLifeCycle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check together with clearing the field means the callback is unregistered at
        // most once.
        if (mActivityLifeCycle != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCycle);
            mActivityLifeCycle = null;
        }
    }
}
