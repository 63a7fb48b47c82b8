/*
 * Opens the reader's database at schema version 1 and registers ChapterDao and CollBookBeanDao. It
 * creates or drops both tables together and hands out DaoSessions built from the registered
 * configs. OpenHelper runs createAllTables on a new file and wipes everything on any version
 * change.
 */
package com.selrelio.x.reader.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The reader's own database: its chapters and its books. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes OpenHelper.onUpgrade drop and rebuild both tables, losing every stored
     * book and chapter.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ChapterDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ChapterDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, and DaoSession clones it for each
        // session.
        registerDaoClass(ChapterDao.class);
        registerDaoClass(CollBookBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first use and rebuilds them when the schema version changes. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // There is no migration: every stored row is dropped before the tables are recreated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
