/*
 * Builds the session's three DAOs, each from its own copy of a shared DaoConfig, and registers
 * each under its entity class so generic session calls can find the right DAO. The constructor
 * clones each config and sets its identity scope before making the DAO, so sessions built from the
 * same config map keep separate entity caches. clear() empties those caches, and the getters
 * return the same DAO instances for the whole life of the session.
 */
package com.dravara.milu.data.db.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session on the app's database, with one DAO for each table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chapterDaoConfig;
    private final DaoConfig readRecordDaoConfig;
    private final DaoConfig userInfoEntityDaoConfig;

    private final ChapterDao chapterDao;
    private final ReadRecordDao readRecordDao;
    private final UserInfoEntityDao userInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes; a missing one makes get
        // return null and this line throw NullPointerException. The clone lets initIdentityScope
        // act on this session's copy, not the shared one.
        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        readRecordDaoConfig = daoConfigMap.get(ReadRecordDao.class).clone();
        readRecordDaoConfig.initIdentityScope(type);

        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        // Each DAO is made only after its config has an identity scope, because the DAO takes the
        // config when it is constructed.
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        readRecordDao = new ReadRecordDao(readRecordDaoConfig, this);
        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig, this);

        registerDao(Chapter.class, chapterDao);
        registerDao(ReadRecord.class, readRecordDao);
        registerDao(UserInfoEntity.class, userInfoEntityDao);
    }

    /**
     * Drops the cached entities of all three tables, so later loads read their rows again from the
     * database; the stored rows themselves are not touched.
     */
    public void clear() {
        chapterDaoConfig.clearIdentityScope();
        readRecordDaoConfig.clearIdentityScope();
        userInfoEntityDaoConfig.clearIdentityScope();
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public ReadRecordDao getReadRecordDao() {
        return readRecordDao;
    }

    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }
}
