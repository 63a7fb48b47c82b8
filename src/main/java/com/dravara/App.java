package com.dravara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.ad.SplashAdActivity;
import com.dravara.milu.data.db.GreenDaoManager;
import com.dravara.milu.router.AppRouterConfiguration;
import com.dravara.milu.ui.splash.SplashActivity;
import com.general.router.Router;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * The application: sets up what the screens use and nothing else sets up. Tinker's loader runs
 * first (TinkerApplication), then AppLike installs Tinker for the hot fix.
 */
public class App extends TinkerApplication {

    private static Context sContext;

    public App() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.dravara.AppLike");
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        AppPreferencesHelper.init(this);
        GreenDaoManager.init(this);
        FileDownloader.setup(this);
        Router.init(new AppRouterConfiguration());
        registerActivityLifecycleCallbacks(new WakeUpSplash());
    }

    /**
     * When the app comes back from the background, the wake-up splash (SplashAdActivity) shows its
     * ad over the screen the user left, unless that is a splash itself. The app is in the
     * background once its last started screen stops without finishing or changing its
     * configuration (a turn to landscape).
     */
    private static final class WakeUpSplash implements ActivityLifecycleCallbacks {
        private final Set<Activity> started = new HashSet<>();
        private boolean inBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started.isEmpty() && inBackground && !(activity instanceof SplashActivity) && !(activity instanceof SplashAdActivity)) {
                activity.startActivity(new Intent(activity, SplashAdActivity.class));
            }
            inBackground = false;
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started.remove(activity) && started.isEmpty() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                inBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
