/*
 * Builds one ChapterDao and one CollBookBeanDao per session from clones of the master's configs,
 * so each session keeps its own identity scope of loaded entities.
 */
package com.selrelio.x.reader.model.gen;

import com.selrelio.x.reader.model.bean.Chapter;
import com.selrelio.x.reader.model.bean.CollBookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chapterDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final ChapterDao chapterDao;
    private final CollBookBeanDao collBookBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that the identity scope started on the next line belongs to this session, not
        // to the shared master config.
        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);
        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        // Both DAOs receive this session, and CollBookBeanDao hands it on to the beans it
        // attaches.
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        registerDao(Chapter.class, chapterDao);
        registerDao(CollBookBean.class, collBookBeanDao);
    }

    /**
     * Empties both identity scopes. Beans already handed out stay usable, but later loads build
     * new objects from the database.
     */
    public void clear() {
        chapterDaoConfig.clearIdentityScope();
        collBookBeanDaoConfig.clearIdentityScope();
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }
}
