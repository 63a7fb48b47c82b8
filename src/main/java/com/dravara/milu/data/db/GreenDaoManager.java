package com.dravara.milu.data.db;

import android.content.Context;

import com.dravara.milu.data.db.model.DaoMaster;
import com.dravara.milu.data.db.model.DaoSession;

/**
 * Opens the app's database, its own file apart from the reader's, and keeps its session.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "milu_app.db";

    private static DaoSession sDaoSession;

    public static void init(Context context) {
        sDaoSession = new DaoMaster(new GreenDaoOpenHelper(context, DB_NAME).getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
