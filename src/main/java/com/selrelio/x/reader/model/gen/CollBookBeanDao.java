/*
 * Maps CollBookBean to the COLL_BOOK_BEAN table for greenDAO. createTable defines fifteen columns,
 * bindValues copies the bean's fields into statement parameters 1 to 15, and readEntity copies
 * them back from a cursor. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the cursor offsets must all agree, so adding a field means changing all four, plus
 * the bean's parcel code. The key is the bean's own string _id, not the SQLite rowid. Each bean
 * this DAO attaches receives the DaoSession, which is what lets CollBookBean.getChapters load
 * CHAPTER rows.
 */
package com.selrelio.x.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selrelio.x.reader.model.bean.CollBookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLL_BOOK_BEAN".
 */
public class CollBookBeanDao extends AbstractDao<CollBookBean, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    public static class Properties {
        /**
         * Ordinal 0, with the primary-key flag set. Each ordinal equals the column's position,
         * which readEntity adds to its offset.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property ShortIntro = new Property(3, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property HasCp = new Property(5, boolean.class, "hasCp", false, "HAS_CP");
        public final static Property LatelyFollower = new Property(6, int.class, "latelyFollower", false, "LATELY_FOLLOWER");
        public final static Property RetentionRatio = new Property(7, double.class, "retentionRatio", false, "RETENTION_RATIO");
        public final static Property Updated = new Property(8, String.class, "updated", false, "UPDATED");
        public final static Property ChaptersCount = new Property(9, int.class, "chaptersCount", false, "CHAPTERS_COUNT");
        public final static Property LastChapter = new Property(10, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property IsUpdate = new Property(11, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property IsLocal = new Property(12, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property ReadChapterPos = new Property(13, int.class, "readChapterPos", false, "READ_CHAPTER_POS");
        public final static Property ReadPagePos = new Property(14, int.class, "readPagePos", false, "READ_PAGE_POS");
    }

    private DaoSession daoSession;

    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // OpenHelper.onCreate passes false, so there a CREATE over an existing table fails;
        // passing true makes the call do nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Strings are nullable TEXT. Primitives are NOT NULL, with booleans kept as INTEGER 0 or 1
        // and retentionRatio as REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"SHORT_INTRO\" TEXT," +
                "\"COVER\" TEXT," +
                "\"HAS_CP\" INTEGER NOT NULL ," +
                "\"LATELY_FOLLOWER\" INTEGER NOT NULL ," +
                "\"RETENTION_RATIO\" REAL NOT NULL ," +
                "\"UPDATED\" TEXT," +
                "\"CHAPTERS_COUNT\" INTEGER NOT NULL ," +
                "\"LAST_CHAPTER\" TEXT," +
                "\"IS_UPDATE\" INTEGER NOT NULL ," +
                "\"IS_LOCAL\" INTEGER NOT NULL ," +
                "\"READ_CHAPTER_POS\" INTEGER NOT NULL ," +
                "\"READ_PAGE_POS\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Clearing comes first because bindString skips nulls. Without it, a reused statement
        // would keep the previous bean's string in that slot instead of binding NULL.
        stmt.clearBindings();
        // Parameters are 1-based while Properties ordinals are 0-based, so each index is the
        // ordinal plus one: _id, at ordinal 0, binds to 1.
        bindString(stmt, 1, entity.get_id());
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getAuthor());
        bindString(stmt, 4, entity.getShortIntro());
        bindString(stmt, 5, entity.getCover());
        // true binds 1 and false binds 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(6, entity.getHasCp() ? 1L : 0L);
        stmt.bindLong(7, entity.getLatelyFollower());
        stmt.bindDouble(8, entity.getRetentionRatio());
        bindString(stmt, 9, entity.getUpdated());
        stmt.bindLong(10, entity.getChaptersCount());
        bindString(stmt, 11, entity.getLastChapter());
        stmt.bindLong(12, entity.getIsUpdate() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsLocal() ? 1L : 0L);
        stmt.bindLong(14, entity.getReadChapterPos());
        stmt.bindLong(15, entity.getReadPagePos());
    }

    /**
     * A null value leaves the parameter unbound, which SQLite treats as NULL after clearBindings.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        // Wraps the platform statement so that both overloads share the one binding order above.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(CollBookBean entity) {
        // The base call registers the bean in the identity scope; the bean then receives the
        // session it needs for its lazy chapters.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        CollBookBean entity = new CollBookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // offset is where this bean's columns start in the row. With offset 0, _ID is read from
        // column 0 and READ_PAGE_POS from column 14. String columns keep NULL as null, and numeric
        // columns are read as they are.
        entity.set_id(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Non-zero reads as true, matching the 1 and 0 that bindValues writes.
        entity.setHasCp(cursor.getShort(offset + 5) != 0);
        entity.setLatelyFollower(cursor.getInt(offset + 6));
        entity.setRetentionRatio(cursor.getDouble(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChaptersCount(cursor.getInt(offset + 9));
        entity.setLastChapter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsUpdate(cursor.getShort(offset + 11) != 0);
        entity.setIsLocal(cursor.getShort(offset + 12) != 0);
        entity.setReadChapterPos(cursor.getInt(offset + 13));
        entity.setReadPagePos(cursor.getInt(offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // The rowId is ignored; the key stays the _id the caller set before inserting.
        return entity.get_id();
    }

    @Override
    public String getKey(CollBookBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(CollBookBean entity) {
        // Unlike getKey, this does not accept a null bean.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on existing rows of this table.
        return true;
    }
}
