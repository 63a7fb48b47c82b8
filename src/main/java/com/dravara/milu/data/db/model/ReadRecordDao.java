/*
 * Maps ReadRecord objects to rows of READ_RECORD and back for greenDAO: column 0 is the nullable
 * auto-increment id and column 1 the required book id. The bind methods fill insert and update
 * statements in that column order, and the read methods rebuild entities from a cursor starting at
 * a given offset. updateKeyAfterInsert writes the row id that SQLite assigned back into the
 * entity. createTable has to run on the database before any other method touches the table.
 */
package com.dravara.milu.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_RECORD".
 */
public class ReadRecordDao extends AbstractDao<ReadRecord, Long> {

    public static final String TABLENAME = "READ_RECORD";

    /**
     * Properties of entity ReadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and column _id; the ordinals match the cursor positions read below as offset +
         * 0 and offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
    }

    public ReadRecordDao(DaoConfig config) {
        super(config);
    }

    public ReadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "READ_RECORD"
        // ..., so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL );"); // 1: bookId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadRecord entity) {
        // Old bindings are cleared first because statements are reused; a null id then leaves
        // parameter 1 as NULL, and SQLite hands out the next AUTOINCREMENT id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than 0, so a row without a key is not taken for key
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadRecord readEntity(Cursor cursor, int offset) {
        return new ReadRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1) // bookId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ReadRecord entity, int offset) {
        // Refills the given entity in place from the same two columns that readEntity above reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadRecord entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id is the key. For example, inserting new
        // ReadRecord(null, 42) that SQLite stores as row 7 sets the entity's id to 7 and returns
        // 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadRecord entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ReadRecord entity) {
        // Unlike getKey, this has no null check on the entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
