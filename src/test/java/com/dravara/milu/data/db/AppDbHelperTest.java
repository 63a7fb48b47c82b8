/*
 * Checks the local store through AppDbHelper. User rows are keyed by session, and a second insert
 * with the same session replaces the first. An avatar update touches only its own session. Reading
 * records are kept once per book id. Reads are RxJava streams taken with blocking calls, so an
 * absent row shows as an empty stream.
 */
package com.dravara.milu.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravara.milu.data.db.model.ReadRecord;
import com.dravara.milu.data.db.model.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDbHelperTest {

    private final AppDbHelper db = new AppDbHelper();

    @Test
    public void cachedUserIsStoredReplacedAndUpdatedBySession() {
        assertTrue("no user before login", db.queryUserInfo("s1").isEmpty().blockingGet());
        db.insertUserInfo(new UserInfoEntity("s1", "old", "http://img/old.png"));
        // This uses the same session, "s1", as the row above, so this later row wins and its
        // nickname and avatar are what the reads return.
        db.insertUserInfo(new UserInfoEntity("s1", "reader", "http://img/a.png"));
        db.insertUserInfo(new UserInfoEntity("s2", "other", "http://img/b.png"));

        assertEquals("http://img/a.png", db.getAvatarUrl("s1").blockingFirst());
        assertEquals("reader", db.getNickname("s1").blockingFirst());
        // For an unknown session the avatar read gives an empty string rather than an empty
        // stream, while queryUserInfo for it stays empty.
        assertEquals("", db.getAvatarUrl("unknown").blockingFirst());
        assertEquals("other", db.queryUserInfo("s2").blockingFirst().getNickName());
        assertTrue(db.queryUserInfo("unknown").isEmpty().blockingGet());

        db.requestUpdateAvatar("s1", "http://img/c.png").blockingFirst();
        assertEquals("http://img/c.png", db.getAvatarUrl("s1").blockingFirst());
        assertEquals("http://img/b.png", db.getAvatarUrl("s2").blockingFirst());
    }

    @Test
    public void readRecordIsKeptOncePerBook() {
        db.saveReadRecord(new ReadRecord(null, 7)).blockingFirst();
        // Saving book 7 twice leaves one row, so together with book 8 the table counts 2.
        db.saveReadRecord(new ReadRecord(null, 7)).blockingFirst();
        db.saveReadRecord(new ReadRecord(null, 8)).blockingFirst();

        assertEquals(7, db.queryReadRecord(7).blockingFirst().getBookId());
        assertTrue("a book never read has no record", db.queryReadRecord(9).isEmpty().blockingGet());
        assertEquals(2, GreenDaoManager.getDaoSession().getReadRecordDao().count());
    }
}
