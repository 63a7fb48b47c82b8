package com.selrelio.x.reader.utils;

import com.dravara.App;

import java.io.File;

/** Where the text of each downloaded chapter is kept: one file per chapter title of a book. */
public class BookManager {

    public static File getBookFolder(String bookId) {
        return new File(App.getContext().getFilesDir(), "book_cache" + File.separator + bookId);
    }

    public static File getChapterFile(String bookId, String title) {
        return new File(getBookFolder(bookId), MD5Utils.strToMd5By16(title) + ".txt");
    }

    public static boolean isChapterCached(String bookId, String title) {
        return getChapterFile(bookId, title).exists();
    }
}
