/*
 * Stores and reads user profiles, per-book reading progress and chapters through one greenDAO
 * session taken at construction. Ten of the twelve operations wrap their database work in an
 * RxJava source, so nothing runs until subscription and the caller picks the thread.
 * insertUserInfo and queryChapterInfo run at once on the calling thread. Lookups filter on session
 * id, book id or chapter id and use the first matching row. Saves of users and read records first
 * look for an existing row by that key, then update it or insert a new one.
 */
package com.dravara.milu.data.db;

import com.dravara.milu.data.db.model.Chapter;
import com.dravara.milu.data.db.model.ChapterDao;
import com.dravara.milu.data.db.model.DaoSession;
import com.dravara.milu.data.db.model.ReadRecord;
import com.dravara.milu.data.db.model.ReadRecordDao;
import com.dravara.milu.data.db.model.UserInfoEntity;
import com.dravara.milu.data.db.model.UserInfoEntityDao;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppDbHelper implements DbHelper {
    /**
     * Shared by every method; deleteUserInfo clears the session's cached entities, which affects
     * later reads through this same session.
     */
    private final DaoSession mDaoSession;

    public AppDbHelper() {
        mDaoSession = GreenDaoManager.getDaoSession();
    }

    @Override
    public long insertUserInfo(UserInfoEntity userInfo) {
        // Removes any stored copy of this entity before inserting it again; the result is the row
        // id that the insert returns.
        mDaoSession.getUserInfoEntityDao().delete(userInfo);
        return mDaoSession.getUserInfoEntityDao().insert(userInfo);
    }

    @Override
    public Observable<String> getAvatarUrl(final String sessionId) {
        // Emits one value when subscribed: the photo of the first user row with this session id,
        // or an empty string when no row matches.
        return Observable.create(emitter -> {
            QueryBuilder<UserInfoEntity> queryBuilder = mDaoSession.getUserInfoEntityDao().queryBuilder();
            queryBuilder.where(UserInfoEntityDao.Properties.SessionId.eq(sessionId));
            String url = (queryBuilder.list() != null && queryBuilder.list().size() > 0) ? queryBuilder.list().get(0).getPhoto() : "";
            emitter.onNext(url);
        });
    }

    @Override
    public Observable<String> getNickname(final String sessionId) {
        // Same lookup as getAvatarUrl, but it emits the nickname instead of the photo.
        return Observable.create(emitter -> {
            QueryBuilder<UserInfoEntity> queryBuilder = mDaoSession.getUserInfoEntityDao().queryBuilder();
            queryBuilder.where(UserInfoEntityDao.Properties.SessionId.eq(sessionId));
            String nickname = (queryBuilder.list() != null && queryBuilder.list().size() > 0) ? queryBuilder.list().get(0).getNickName() : "";
            emitter.onNext(nickname);
        });
    }

    @Override
    public Completable deleteUserInfo(final String sessionId) {
        return Completable.fromRunnable(() -> {
            // The delete runs in SQL without detaching cached objects, so the clear() below is
            // what drops them; without it, the session could still hand back deleted users.
            mDaoSession.getUserInfoEntityDao().queryBuilder()
                    .where(UserInfoEntityDao.Properties.SessionId.eq(sessionId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            mDaoSession.clear();
        });
    }

    @Override
    public Observable<UserInfoEntity> queryUserInfo(String sessionId) {
        // The user stored under this session id; with none, the stream completes without one.
        return Maybe.fromCallable(() -> {
            QueryBuilder<UserInfoEntity> userInfoEntity = mDaoSession.getUserInfoEntityDao().queryBuilder()
                    .where(UserInfoEntityDao.Properties.SessionId.eq(sessionId));
            if (userInfoEntity.list() != null && userInfoEntity.list().size() > 0) {
                return userInfoEntity.list().get(0);
            }
            return null;
        }).toObservable();
    }

    @Override
    public Observable<UserInfoEntity> requestUpdateAvatar(final String sessionId, final String avatar) {
        return Observable.fromCallable(() -> {
            // Expects a row for this session: with none, get(0) throws and fromCallable delivers
            // that exception as onError.
            UserInfoEntity userInfoEntity = mDaoSession.getUserInfoEntityDao().queryBuilder().where(UserInfoEntityDao.Properties.SessionId.eq(sessionId)).build().list().get(0);
            userInfoEntity.setPhoto(avatar);
            // Writes the new photo back, and the updated entity is what the stream emits.
            mDaoSession.update(userInfoEntity);
            return userInfoEntity;
        });
    }

    @Override
    public Observable<Boolean> requestUpdateUserInforEntity(final UserInfoEntity userInfoEntity) {
        return Observable.fromCallable(() -> {
            List<UserInfoEntity> users = mDaoSession.getUserInfoEntityDao().queryBuilder()
                    .where(UserInfoEntityDao.Properties.SessionId.eq(userInfoEntity.getSessionId()))
                    .build().list();
            // Upsert keyed on session id: update when a row exists, insert otherwise. Emits true
            // either way, and database failures arrive as onError.
            UserInfoEntity user = users.isEmpty() ? null : users.get(0);
            if (user != null) {
                mDaoSession.update(userInfoEntity);
            } else {
                mDaoSession.insert(userInfoEntity);
            }
            return true;
        });
    }

    @Override
    public Observable<Boolean> requestUpdateNickName(final String sessionId, final String nickname) {
        return Observable.fromCallable(() -> {
            // As in requestUpdateAvatar, a missing row makes get(0) throw into onError.
            UserInfoEntity userInfoEntity = mDaoSession.getUserInfoEntityDao().queryBuilder().where(UserInfoEntityDao.Properties.SessionId.eq(sessionId)).build().list().get(0);
            userInfoEntity.setNickName(nickname);
            mDaoSession.update(userInfoEntity);
            return true;
        });
    }

    @Override
    public Observable<ReadRecord> queryReadRecord(final int bookid) {
        // A book never read has no record: the stream completes without one.
        return Maybe.fromCallable(() -> {
            QueryBuilder<ReadRecord> qb = mDaoSession.getReadRecordDao().queryBuilder().where(ReadRecordDao.Properties.BookId.eq(bookid));
            if (qb.list() != null && qb.list().size() > 0) {
                ReadRecord readRecord = qb.list().get(0);
                if (readRecord != null) {
                    return readRecord;
                }
            }
            return null;
        }).toObservable();
    }

    @Override
    public Observable<Boolean> saveReadRecord(final ReadRecord readRecord) {
        return Observable.fromCallable(() -> {
            QueryBuilder<ReadRecord> qb = mDaoSession.getReadRecordDao().queryBuilder()
                    .where(ReadRecordDao.Properties.BookId.eq(readRecord.getBookId()));
            if (qb.list() != null && qb.list().size() > 0) {
                ReadRecord overRead = qb.list().get(0);
                if (overRead != null) {
                    // Copies the stored row's id onto the incoming record so that update
                    // overwrites that row; for example, reading book 7 again updates its one
                    // record instead of adding a second.
                    readRecord.setId(overRead.getId());
                    mDaoSession.update(readRecord);
                } else {
                    mDaoSession.insertOrReplace(readRecord);
                }
            } else {
                // The first save for this book adds the record.
                mDaoSession.insertOrReplace(readRecord);
            }
            return true;
        });
    }

    @Override
    public Observable<Boolean> saveChapterInfo(Chapter chapter) {
        return Observable.fromCallable(() -> {
            // The chapter table has no primary key or unique column, so nothing conflicts and each
            // call adds a row; queryChapterInfo returns the first row with a given chapterId.
            mDaoSession.insertOrReplace(chapter);
            return true;
        });
    }

    @Override
    public Chapter queryChapterInfo(int chapterId) {
        QueryBuilder<Chapter> queryBuilder = mDaoSession.getChapterDao()
                .queryBuilder().where(ChapterDao.Properties.ChapterId.eq(chapterId));
        if (queryBuilder.list().size() > 0) {
            return queryBuilder.list().get(0);
        }
        return null;
    }
}
