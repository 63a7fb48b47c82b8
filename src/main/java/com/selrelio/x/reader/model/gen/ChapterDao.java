/*
 * Maps Chapter beans to the SQLite table CHAPTER through greenDAO, with the string _id as primary
 * key. The ordinals 0 to 15 in Properties fix one column order. createTable, both bindValues
 * methods and both readEntity methods all follow that order, so any column change must touch all
 * of them together. bindValues writes an entity into a prepared statement, and readEntity rebuilds
 * or refreshes one from a cursor row. _queryCollBookBean_Chapters lazily builds and caches a query
 * that fetches every row with a given BOOK_ID.
 */
package com.selrelio.x.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selrelio.x.reader.model.bean.Chapter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CHAPTER".
*/
public class ChapterDao extends AbstractDao<Chapter, String> {

    /**
     * Table name reused by the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which is the cursor offset in readEntity and
         * one less than the bind position in bindValues. For example, AddDate at 0 binds at 1.
         */
        public final static Property AddDate = new Property(0, String.class, "addDate", false, "ADD_DATE");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property BuyNum = new Property(2, int.class, "buyNum", false, "BUY_NUM");
        public final static Property ChapterBackCounts = new Property(3, int.class, "chapterBackCounts", false, "CHAPTER_BACK_COUNTS");
        public final static Property ChapterBackName = new Property(4, String.class, "chapterBackName", false, "CHAPTER_BACK_NAME");
        public final static Property ChapterContent = new Property(5, String.class, "chapterContent", false, "CHAPTER_CONTENT");
        public final static Property ChapterContentCounts = new Property(6, int.class, "chapterContentCounts", false, "CHAPTER_CONTENT_COUNTS");
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrders = new Property(8, int.class, "chapterOrders", false, "CHAPTER_ORDERS");
        public final static Property ChapterPrice = new Property(9, int.class, "chapterPrice", false, "CHAPTER_PRICE");
        /**
         * Holds the int that Chapter maps from the JSON key id. This is a separate column from the
         * primary key _id.
         */
        public final static Property ChapterId = new Property(10, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property IsDelete = new Property(11, int.class, "isDelete", false, "IS_DELETE");
        public final static Property MiguChapterId = new Property(12, String.class, "miguChapterId", false, "MIGU_CHAPTER_ID");
        public final static Property TxtIsCharge = new Property(13, int.class, "txtIsCharge", false, "TXT_IS_CHARGE");
        public final static Property UpdateDate = new Property(14, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Only this property has the primary-key flag set to true, making the key a TEXT value and
         * not a rowid.
         */
        public final static Property _id = new Property(15, String.class, "_id", true, "_ID");
    }

    /**
     * Built on first use in _queryCollBookBean_Chapters and shared afterwards. Creation is guarded
     * by synchronized(this).
     */
    private Query<Chapter> collBookBean_ChaptersQuery;

    public ChapterDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both CREATE TABLE and CREATE INDEX, so with ifNotExists true a
        // repeated call is skipped and does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for Java int fields are NOT NULL because an int can never be null, while String
        // columns allow NULL. _ID is both NOT NULL and the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"ADD_DATE\" TEXT," + // 0: addDate
                "\"BOOK_ID\" TEXT," + // 1: bookId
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
                "\"UPDATE_DATE\" TEXT," + // 14: updateDate
                "\"_ID\" TEXT PRIMARY KEY NOT NULL );"); // 15: _id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAPTER_BOOK_ID ON \"CHAPTER\"" +
                " (\"BOOK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes, including IDX_CHAPTER_BOOK_ID, together with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // The statement is reused across entities, and null strings are skipped below. Without
        // clearing, a skipped position would keep the previous entity's value; after clearing, it
        // binds as NULL.
        stmt.clearBindings();
 
        String addDate = entity.getAddDate();
        if (addDate != null) {
            // Bind positions start at 1, so each position is the ordinal plus one. For example,
            // addDate (ordinal 0) binds at 1 and _id (ordinal 15) binds at 16.
            stmt.bindString(1, addDate);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        // int values are always bound, so 0 is stored as 0 and never as NULL.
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
 
        // If _id is null, position 16 stays NULL, and the NOT NULL primary key makes an insert
        // fail. Callers must set _id before saving.
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(16, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Same mapping as the DatabaseStatement overload above, but for Android's SQLiteStatement.
        // Both must change together.
        stmt.clearBindings();
 
        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(1, addDate);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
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
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(16, _id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 15. offset lets the entity's columns start partway into
        // a wider row.
        return cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
    }    

    /** @inheritdoc */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Arguments follow Chapter's full constructor order, which matches the ordinals. int
        // columns skip the isNull check because the schema declares them NOT NULL.
        Chapter entity = new Chapter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // addDate
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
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
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updateDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // _id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor path above.
        entity.setAddDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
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
        entity.set_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Chapter entity, long rowId) {
        // The key is supplied by the caller, so the SQLite rowId is ignored and the entity keeps
        // its own _id.
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Chapter entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // Unlike getKey, there is no null guard, so entity must be non-null.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows this DAO to update and refresh entities in place.
        return true;
    }
    
    /** Internal query to resolve the "Chapters" to-many relationship of CollBookBean. */
    public List<Chapter> _queryCollBookBean_Chapters(String bookId) {
        // Only the lazy creation is synchronized, so two threads cannot build two cached queries
        // at once.
        synchronized (this) {
            if (collBookBean_ChaptersQuery == null) {
                QueryBuilder<Chapter> queryBuilder = queryBuilder();
                // eq(null) declares parameter 0 as a placeholder that setParameter fills on each
                // call. The filter on BOOK_ID can use the IDX_CHAPTER_BOOK_ID index.
                queryBuilder.where(Properties.BookId.eq(null));
                collBookBean_ChaptersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance of the shared query, so setting the
        // parameter here does not interfere with other threads.
        Query<Chapter> query = collBookBean_ChaptersQuery.forCurrentThread();
        query.setParameter(0, bookId);
        // No ORDER BY is set, so rows come back in whatever order SQLite returns them. If no
        // chapter matches bookId, the result is an empty list.
        return query.list();
    }

}
