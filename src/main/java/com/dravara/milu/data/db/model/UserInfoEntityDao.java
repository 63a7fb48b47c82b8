/*
 * Maps UserInfoEntity objects to rows of USER_INFO_ENTITY for greenDAO, with the text session id
 * as the primary key and nickname and photo as nullable text. The bind methods write the three
 * fields into statement parameters 1 to 3 in column order, and the read methods rebuild entities
 * from cursor columns offset to offset + 2. getKey, hasKey and updateKeyAfterInsert all work
 * through the session id. Because the key comes from the entity and not from SQLite, each entity
 * needs its session id set before insert.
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
 * DAO for table "USER_INFO_ENTITY".
 */
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, String> {

    public static final String TABLENAME = "USER_INFO_ENTITY";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order in createTable and the cursor offsets that
         * readEntity uses.
         */
        public final static Property SessionId = new Property(0, String.class, "sessionId", true, "SESSION_ID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Photo = new Property(2, String.class, "photo", false, "PHOTO");
    }

    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SESSION_ID is TEXT PRIMARY KEY NOT NULL, so a plain insert of a second entity with the
        // same session id fails. NICK_NAME and PHOTO accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_ENTITY\" (" +
                "\"SESSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sessionId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"PHOTO\" TEXT);"); // 2: photo
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // Null fields are skipped, so after clearBindings their parameters bind as NULL. A null
        // session id therefore reaches the NOT NULL key column as NULL, and SQLite rejects the
        // row.
        stmt.clearBindings();
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(3, photo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        // Binds the same three parameters as the method above, for the platform SQLiteStatement
        // type.
        stmt.clearBindings();
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(3, photo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key column at offset as text and keeps NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before getString, so a missing nickname or photo stays
        // null in the new entity.
        return new UserInfoEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sessionId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // photo
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // The SQLite row id is ignored because the key is already the session id on the entity, so
        // nothing is written back. For example, inserting an entity with session id "s1" returns
        // "s1" whatever rowId is.
        return entity.getSessionId();
    }

    @Override
    public String getKey(UserInfoEntity entity) {
        // Returns null for a null entity instead of throwing; hasKey below has no such check.
        return entity == null ? null : entity.getSessionId();
    }

    @Override
    public boolean hasKey(UserInfoEntity entity) {
        return entity.getSessionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
