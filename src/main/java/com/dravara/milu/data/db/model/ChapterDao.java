/*
 * Maps Chapter objects to the fifteen-column chapter table for greenDAO: it creates and drops the
 * table, binds an entity's fields into insert and update statements, and rebuilds entities from
 * cursor rows. Each property's ordinal fixes its position everywhere, so property n is statement
 * bind index n+1 and cursor column offset+n. The entity has no key: the key methods return null or
 * false and the table declares no primary key. Rows are therefore found through property queries,
 * such as the ChapterId filter that AppDbHelper uses.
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
 * DAO for table "chapter".
 */
public class ChapterDao extends AbstractDao<Chapter, Void> {

    public static final String TABLENAME = "chapter";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * every flag here is false, matching the keyless DAO.
         */
        public final static Property AddDate = new Property(0, String.class, "addDate", false, "ADD_DATE");
        public final static Property BookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        public final static Property BuyNum = new Property(2, int.class, "buyNum", false, "BUY_NUM");
        public final static Property ChapterBackCounts = new Property(3, int.class, "chapterBackCounts", false, "CHAPTER_BACK_COUNTS");
        public final static Property ChapterBackName = new Property(4, String.class, "chapterBackName", false, "CHAPTER_BACK_NAME");
        /**
         * This column is TEXT and nullable, so a chapter can be stored without its text.
         */
        public final static Property ChapterContent = new Property(5, String.class, "chapterContent", false, "CHAPTER_CONTENT");
        public final static Property ChapterContentCounts = new Property(6, int.class, "chapterContentCounts", false, "CHAPTER_CONTENT_COUNTS");
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrders = new Property(8, int.class, "chapterOrders", false, "CHAPTER_ORDERS");
        public final static Property ChapterPrice = new Property(9, int.class, "chapterPrice", false, "CHAPTER_PRICE");
        /**
         * The field read from JSON "id" becomes the CHAPTER_ID column: ordinal 10, so bind index
         * 11 and cursor offset+10.
         */
        public final static Property ChapterId = new Property(10, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property IsDelete = new Property(11, int.class, "isDelete", false, "IS_DELETE");
        public final static Property MiguChapterId = new Property(12, String.class, "miguChapterId", false, "MIGU_CHAPTER_ID");
        public final static Property TxtIsCharge = new Property(13, int.class, "txtIsCharge", false, "TXT_IS_CHARGE");
        public final static Property UpdateDate = new Property(14, String.class, "updateDate", false, "UPDATE_DATE");
    }


    public ChapterDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession builds the DAO with this constructor, passing its config and itself.
     */
    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Int columns are NOT NULL because a Java int can never be null, while String columns
        // accept NULL. No primary key or unique constraint is declared, so identical rows can
        // coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"chapter\" (" +
                "\"ADD_DATE\" TEXT," + // 0: addDate
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"BUY_NUM\" INTEGER NOT NULL ," + // 2: buyNum
                "\"CHAPTER_BACK_COUNTS\" INTEGER NOT NULL ," + // 3: chapterBackCounts
                "\"CHAPTER_BACK_NAME\" TEXT," + // 4: chapterBackName
                "\"CHAPTER_CONTENT\" TEXT," + // 5: chapterContent
                "\"CHAPTER_CONTENT_COUNTS\" INTEGER NOT NULL ," + // 6: chapterContentCounts
                "\"CHAPTER_NAME\" TEXT," + // 7: chapterName
                "\"CHAPTER_ORDERS\" INTEGER NOT NULL ," + // 8: chapterOrders
                "\"CHAPTER_PRICE\" INTEGER NOT NULL ," + // 9: chapterPrice
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 10: chapterId
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 11: isDelete
                "\"MIGU_CHAPTER_ID\" TEXT," + // 12: miguChapterId
                "\"TXT_IS_CHARGE\" INTEGER NOT NULL ," + // 13: txtIsCharge
                "\"UPDATE_DATE\" TEXT);"); // 14: updateDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chapter\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // Cleared first because null strings are skipped below; without this, a reused statement
        // would keep the previous entity's value at that index.
        stmt.clearBindings();

        String addDate = entity.getAddDate();
        // A null string leaves parameter 1 unbound, which SQLite stores as NULL; readEntity maps
        // that back to null through isNull.
        if (addDate != null) {
            stmt.bindString(1, addDate);
        }
        // Ints are always bound. The index is the ordinal plus one because bindings start at 1, so
        // bookId (ordinal 1) goes to index 2.
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getBuyNum());
        stmt.bindLong(4, entity.getChapterBackCounts());

        String chapterBackName = entity.getChapterBackName();
        if (chapterBackName != null) {
            stmt.bindString(5, chapterBackName);
        }

        String chapterContent = entity.getChapterContent();
        if (chapterContent != null) {
            stmt.bindString(6, chapterContent);
        }
        stmt.bindLong(7, entity.getChapterContentCounts());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        stmt.bindLong(9, entity.getChapterOrders());
        stmt.bindLong(10, entity.getChapterPrice());
        // chapterId is written as a plain value column and does not identify the row to SQLite.
        stmt.bindLong(11, entity.getChapterId());
        stmt.bindLong(12, entity.getIsDelete());

        String miguChapterId = entity.getMiguChapterId();
        if (miguChapterId != null) {
            stmt.bindString(13, miguChapterId);
        }
        stmt.bindLong(14, entity.getTxtIsCharge());

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(15, updateDate);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; both overloads must change together whenever a
     * column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        stmt.clearBindings();

        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(1, addDate);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getBuyNum());
        stmt.bindLong(4, entity.getChapterBackCounts());

        String chapterBackName = entity.getChapterBackName();
        if (chapterBackName != null) {
            stmt.bindString(5, chapterBackName);
        }

        String chapterContent = entity.getChapterContent();
        if (chapterContent != null) {
            stmt.bindString(6, chapterContent);
        }
        stmt.bindLong(7, entity.getChapterContentCounts());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        stmt.bindLong(9, entity.getChapterOrders());
        stmt.bindLong(10, entity.getChapterPrice());
        stmt.bindLong(11, entity.getChapterId());
        stmt.bindLong(12, entity.getIsDelete());

        String miguChapterId = entity.getMiguChapterId();
        if (miguChapterId != null) {
            stmt.bindString(13, miguChapterId);
        }
        stmt.bindLong(14, entity.getTxtIsCharge());

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(15, updateDate);
        }
    }

    /**
     * No key column exists, so there is nothing to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and column n is read at
        // offset+n. Strings go through isNull so that NULL becomes null, while ints use getInt
        // because their columns are NOT NULL.
        Chapter entity = new Chapter( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // addDate
                cursor.getInt(offset + 1), // bookId
                cursor.getInt(offset + 2), // buyNum
                cursor.getInt(offset + 3), // chapterBackCounts
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterBackName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapterContent
                cursor.getInt(offset + 6), // chapterContentCounts
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapterName
                cursor.getInt(offset + 8), // chapterOrders
                cursor.getInt(offset + 9), // chapterPrice
                cursor.getInt(offset + 10), // chapterId
                cursor.getInt(offset + 11), // isDelete
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // miguChapterId
                cursor.getInt(offset + 13), // txtIsCharge
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // updateDate
        );
        return entity;
    }

    /**
     * Refills an existing instance in place, with the same offsets and null handling as the
     * constructor-based reader above, so a refill and a fresh load give equal fields.
     */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        entity.setAddDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setBuyNum(cursor.getInt(offset + 2));
        entity.setChapterBackCounts(cursor.getInt(offset + 3));
        entity.setChapterBackName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterContentCounts(cursor.getInt(offset + 6));
        entity.setChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterOrders(cursor.getInt(offset + 8));
        entity.setChapterPrice(cursor.getInt(offset + 9));
        entity.setChapterId(cursor.getInt(offset + 10));
        entity.setIsDelete(cursor.getInt(offset + 11));
        entity.setMiguChapterId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTxtIsCharge(cursor.getInt(offset + 13));
        entity.setUpdateDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * With no key field, the SQLite row id from an insert is not copied into the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(Chapter entity, long rowId) {
        return null;
    }

    /**
     * Returns null for every entity, since Chapter has no key property.
     */
    @Override
    public Void getKey(Chapter entity) {
        return null;
    }

    /**
     * false tells greenDAO that this entity never carries a key, matching getKey's null.
     */
    @Override
    public boolean hasKey(Chapter entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
