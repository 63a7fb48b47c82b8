package com.dravara;

import android.app.Application;
import android.content.Context;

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
    }
}
