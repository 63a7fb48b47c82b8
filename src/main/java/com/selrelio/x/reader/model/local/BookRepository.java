/*
 * Shared store of the reader. Chapter texts live as UTF-8 files at the paths
 * BookManager.getChapterFile gives, and books with their read place live in x_reader.db through
 * one DaoSession. The session is opened on first use and reopened whenever App.getContext()
 * returns a different object.
 */
package com.selrelio.x.reader.model.local;

import android.content.Context;

import com.dravara.App;
import com.selrelio.x.reader.model.bean.CollBookBean;
import com.selrelio.x.reader.model.gen.DaoMaster;
import com.selrelio.x.reader.model.gen.DaoSession;
import com.selrelio.x.reader.utils.BookManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The reader's local store: chapter texts as files, books and their read places in its database. */
public class BookRepository {
    private static final String DB_NAME = "x_reader.db";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BookRepository sInstance;
    private Context mContext;
    private DaoSession mSession;

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized so concurrent callers share one session; the context is compared by identity.
     */
    private synchronized DaoSession session() {
        Context context = App.getContext();
        if (mSession == null || mContext != context) {
            mContext = context;
            mSession = new DaoMaster(new DaoMaster.OpenHelper(context, DB_NAME).getWritableDb()).newSession();
        }
        return mSession;
    }

    public void saveChapterInfo(String bookId, String title, String content) {
        File file = BookManager.getChapterFile(bookId, title);
        // Parent folders are made first so that FileOutputStream can create the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Null content becomes an empty file, so getChapterText then returns an empty string
            // rather than null.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the partial file so it is not later read back as the chapter.
            file.delete();
        }
    }

    /** The stored text of the chapter, or null when it has not been downloaded. */
    public String getChapterText(String bookId, String title) {
        File file = BookManager.getChapterFile(bookId, title);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // read may return fewer bytes than asked for, so the loop keeps filling until the
            // buffer is full or the stream ends. Only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public CollBookBean getCollBook(String bookId) {
        // Returns null when no row has this id.
        return session().getCollBookBeanDao().load(bookId);
    }

    public void saveCollBook(CollBookBean bean) {
        // A row with the same _id is replaced whole, so this call also saves the read place.
        session().getCollBookBeanDao().insertOrReplace(bean);
    }
}
