/*
 * Declares local storage for user profiles keyed by session id, reading progress keyed by book id,
 * and chapters keyed by chapter id. Most operations return Observable or Completable, so their
 * work runs on subscription; insertUserInfo returns a long and queryChapterInfo returns a Chapter
 * directly.
 */
package com.dravara.milu.data.db;

import com.dravara.milu.data.db.model.Chapter;
import com.dravara.milu.data.db.model.ReadRecord;
import com.dravara.milu.data.db.model.UserInfoEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface DbHelper {

    long insertUserInfo(UserInfoEntity userInfoEntity);

    Observable<String> getAvatarUrl(String sessionId);

    Observable<String> getNickname(String sessionId);

    Completable deleteUserInfo(String sessionId);

    Observable<UserInfoEntity> queryUserInfo(String sessionId);

    Observable<UserInfoEntity> requestUpdateAvatar(String sessionId, String avatar);

    Observable<Boolean> requestUpdateUserInforEntity(UserInfoEntity userInfoEntity);

    Observable<Boolean> requestUpdateNickName(String sessionId, String nickname);

    Observable<ReadRecord> queryReadRecord(int bookid);

    Observable<Boolean> saveReadRecord(ReadRecord readRecord);

    Observable<Boolean> saveChapterInfo(Chapter chapter);

    Chapter queryChapterInfo(int chapterId);
}
