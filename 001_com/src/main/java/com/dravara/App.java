package com.dravara;

import android.app.Application;
import android.content.Context;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.db.GreenDaoManager;
import com.dravara.milu.router.AppRouterConfiguration;
import com.general.router.Router;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application: sets up what the screens use and nothing else sets up.
 */
public class App extends Application {

    private static Context sContext;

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
    }
}
