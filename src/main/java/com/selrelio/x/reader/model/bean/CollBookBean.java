/*
 * Holds one book both as a greenDAO row of COLL_BOOK_BEAN and as a Parcelable, so CollBookBeanDao
 * can store the same object that Android components pass between them. writeToParcel and the
 * Parcel constructor must move the fifteen scalar fields in the same order; neither the chapter
 * list nor the session goes into the parcel. Chapters come either from setChapters or, lazily,
 * from ChapterDao through the DaoSession that CollBookBeanDao injects when it attaches the bean. A
 * bean built by hand or read from a parcel therefore needs setChapters before getChapters.
 */
package com.selrelio.x.reader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrelio.x.reader.model.gen.ChapterDao;
import com.selrelio.x.reader.model.gen.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * The book the reader has open, with the place it was last read at (chapter and page) and its
 * chapters, which come from the server or, for a stored book, from its CHAPTER rows.
 */
@Entity
public class CollBookBean implements Parcelable {
    /**
     * Primary key, stored in the TEXT column _ID. Chapter rows point back to a book through a
     * bookId equal to this value, and CollBookBeanDao.hasKey treats a null id as no key.
     */
    @Id
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private boolean hasCp;
    private int latelyFollower;
    private double retentionRatio;
    private String updated;
    private int chaptersCount;
    private String lastChapter;
    private boolean isUpdate;
    private boolean isLocal;
    /**
     * The chapter and page the reader was left on. Both are NOT NULL integers, so a fresh bean
     * stores 0 for each.
     */
    private int readChapterPos;
    private int readPagePos;

    /**
     * Filled lazily from CHAPTER rows whose bookId equals _id; null means the list has not been
     * loaded yet.
     */
    @ToMany(referencedJoinProperty = "bookId")
    private List<Chapter> chapters;

    /**
     * Set by CollBookBeanDao.attachEntity. It is transient, so greenDAO maps no column for it.
     */
    private transient DaoSession daoSession;

    public CollBookBean() {
    }

    public CollBookBean(String _id, String title, String author, String shortIntro, String cover,
                        boolean hasCp, int latelyFollower, double retentionRatio, String updated,
                        int chaptersCount, String lastChapter, boolean isUpdate, boolean isLocal,
                        int readChapterPos, int readPagePos) {
        this._id = _id;
        this.title = title;
        this.author = author;
        this.shortIntro = shortIntro;
        this.cover = cover;
        this.hasCp = hasCp;
        this.latelyFollower = latelyFollower;
        this.retentionRatio = retentionRatio;
        this.updated = updated;
        this.chaptersCount = chaptersCount;
        this.lastChapter = lastChapter;
        this.isUpdate = isUpdate;
        this.isLocal = isLocal;
        this.readChapterPos = readChapterPos;
        this.readPagePos = readPagePos;
    }

    protected CollBookBean(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in exactly the order
        // writeToParcel writes, and booleans come back as a byte compared with 0. Changing one of
        // the two methods without the other shifts every later field.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readByte() != 0, in.readInt(), in.readDouble(), in.readString(), in.readInt(),
                in.readString(), in.readByte() != 0, in.readByte() != 0, in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(shortIntro);
        dest.writeString(cover);
        // Booleans travel as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (hasCp ? 1 : 0));
        dest.writeInt(latelyFollower);
        dest.writeDouble(retentionRatio);
        dest.writeString(updated);
        dest.writeInt(chaptersCount);
        dest.writeString(lastChapter);
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(readChapterPos);
        dest.writeInt(readPagePos);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild beans, and arrays of them, on the
     * receiving side.
     */
    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean getHasCp() {
        return hasCp;
    }

    public void setHasCp(boolean hasCp) {
        this.hasCp = hasCp;
    }

    public int getLatelyFollower() {
        return latelyFollower;
    }

    public void setLatelyFollower(int latelyFollower) {
        this.latelyFollower = latelyFollower;
    }

    public double getRetentionRatio() {
        return retentionRatio;
    }

    public void setRetentionRatio(double retentionRatio) {
        this.retentionRatio = retentionRatio;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public int getReadChapterPos() {
        return readChapterPos;
    }

    public void setReadChapterPos(int readChapterPos) {
        this.readChapterPos = readChapterPos;
    }

    public int getReadPagePos() {
        return readPagePos;
    }

    public void setReadPagePos(int readPagePos) {
        this.readPagePos = readPagePos;
    }

    /**
     * getChapters returns a list set here without querying; setting null makes the next call query
     * again.
     */
    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    /** The chapters set on the bean, or else the stored ones of this book. */
    public List<Chapter> getChapters() {
        // Queries only while no list is held. The query runs outside the lock, so two threads may
        // both query, but only the first result is kept.
        if (chapters == null) {
            if (daoSession == null) {
                // Reached when no list was set and the bean was never attached, for example when
                // it was built with a constructor or read from a parcel.
                throw new DaoException("Entity is detached from DAO context");
            }
            ChapterDao targetDao = daoSession.getChapterDao();
            List<Chapter> chaptersNew = targetDao._queryCollBookBean_Chapters(_id);
            // Checks again under the lock so that a list stored by another thread in the meantime
            // is not replaced.
            synchronized (this) {
                if (chapters == null) {
                    chapters = chaptersNew;
                }
            }
        }
        return chapters;
    }

    /**
     * Called from CollBookBeanDao.attachEntity; getChapters needs this session before it can
     * query.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
