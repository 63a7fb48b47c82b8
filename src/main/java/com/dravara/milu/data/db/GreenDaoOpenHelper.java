/*
 * Opens the greenDAO database under a given name, optionally with a cursor factory; schema
 * creation and version upgrades go unchanged to DaoMaster.OpenHelper, with no steps added here.
 */
package com.dravara.milu.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dravara.milu.data.db.model.DaoMaster;

public class GreenDaoOpenHelper extends DaoMaster.OpenHelper {

    public GreenDaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    public GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

}
