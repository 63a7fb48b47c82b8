package com.selrelio.x.reader.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrelio.x.reader.model.bean.Chapter;
import com.selrelio.x.reader.model.bean.CollBookBean;
import com.selrelio.x.reader.model.local.BookRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The page engine as the reader drives it: layout, turning across chapters, ad pages. */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    private static final String BOOK = "7";
    private final List<String> events = new ArrayList<>();
    private final List<List<TxtChapter>> requests = new ArrayList<>();
    private PageView view;
    private PageLoader loader;

    @Before
    public void openBook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollBookBean book = new CollBookBean();
        book.set_id(BOOK);
        List<Chapter> chapters = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Chapter chapter = new Chapter();
            chapter.setChapterId(100 + i);
            chapter.setChapterName("第" + (i + 1) + "章");
            chapter.setBookId(BOOK);
            chapters.add(chapter);
            if (i < 3) {
                BookRepository.getInstance().saveChapterInfo(BOOK, chapter.getChapterName(), text(i, 90));
            }
        }
        book.setChapters(chapters);
        view = new PageView(activity);
        layout(320, 470);
        loader = view.getPageLoader(book);
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos, boolean showForceAd) {
                events.add("chapter " + pos + (showForceAd ? " force" : ""));
            }

            @Override
            public void requestChapters(List<TxtChapter> chapters) {
                requests.add(chapters);
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
            }

            @Override
            public void onPageCountChange(int count) {
            }

            @Override
            public void onPageChange(int pos) {
            }
        });
        loader.refreshChapterList();
    }

    private void layout(int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static String text(int chapter, int paragraphs) {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < paragraphs; p++) {
            for (int c = 0; c < 150; c++) {
                sb.append((char) ('一' + chapter * 7 + p + c % 13));
            }
            sb.append("\n\n");
        }
        return sb.toString();
    }

    private int pages() {
        return loader.getCurPageList().size();
    }

    private int adPages() {
        int ads = 0;
        for (TxtPage page : loader.getCurPageList()) {
            ads += page.type == TxtPage.TYPE_AD ? 1 : 0;
        }
        return ads;
    }

    @Test
    public void laysTextOutByTextSizeSpacingAndViewSize() {
        assertEquals("a book not read yet opens at its cover", PageLoader.COVER_PAGE, loader.getPagePos());
        assertEquals("第1章", loader.getCurPageNoCallback(0).getLines().get(0));
        StringBuilder body = new StringBuilder();
        for (TxtPage page : loader.getCurPageList()) {
            for (int i = page.titleLines; i < page.getLines().size(); i++) {
                assertTrue(page.getLines().get(i).length() <= 320 - 2 * 15);
                body.append(page.getLines().get(i));
            }
        }
        assertEquals(text(0, 90).replace("\n\n", "").length() + 90 * 2, body.length());

        int medium = pages();
        loader.setTextSize(26);
        int large = pages();
        loader.setTextSize(14);
        assertTrue(large > medium && medium > pages());

        loader.setTextInterval(0);
        int wide = pages();
        loader.setTextInterval(2);
        assertTrue(wide > pages());

        int full = pages();
        layout(160, 470);
        int narrow = pages();
        layout(320, 300);
        assertTrue(narrow > full && pages() > full);
    }

    @Test
    public void turnsPagesAcrossChapters() {
        loader.skipToChapter(1);
        assertTrue(loader.skipToPrePage());
        assertEquals(0, loader.getChapterPos());
        assertEquals(loader.getCurPageList().size() - 1, loader.getPagePos());
        assertTrue(loader.skipToNextPage());
        assertEquals(1, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());

        loader.skipToChapter(0);
        assertTrue(loader.skipToPrePage());
        assertEquals(PageLoader.COVER_PAGE, loader.getPagePos());
        assertFalse(loader.skipToPrePage());

        loader.skipToChapter(2, 0, null);
        requests.clear();
        loader.skipToPage(pages() - 1);
        assertTrue(loader.skipToNextPage());
        assertEquals(3, loader.getChapterPos());
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
        assertEquals("第4章", requests.get(0).get(0).getTitle());
        assertFalse(loader.skipToNextPage());

        loader.chapterError();
        assertEquals(PageLoader.STATUS_ERROR, loader.getPageStatus());
        BookRepository.getInstance().saveChapterInfo(BOOK, "第4章", text(3, 2));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("a tap on the error page loads the chapter again", PageLoader.STATUS_FINISH, loader.getPageStatus());
        loader.skipToPage(pages() - 1);
        assertFalse("the last page of the book", loader.skipToNextPage());
        assertEquals("[chapter 0, chapter 1, chapter 0, chapter 1, chapter 0, chapter 2, chapter 3]",
                events.toString());

        loader.skipToChapter(1);
        loader.skipToPage(2);
        loader.closeBook();
        openBook();
        loader.useLocalReadRecord(false);
        assertEquals("the place last read on this device", 1, loader.getChapterPos());
        assertEquals(2, loader.getPagePos());
    }

    @Test
    public void putsAdPagesAtTheIntervalExceptInScrollMode() {
        loader.skipToChapter(1);
        int textPages = pages();
        loader.setAdInterval(0, 2, 2);
        assertEquals((textPages - 1) / 2, adPages());
        assertEquals(TxtPage.TYPE_AD, loader.getCurPageNoCallback(2).type);
        assertEquals(TxtPage.TYPE_TEXT, loader.getCurPageList().get(pages() - 1).type);

        loader.skipToPage(1);
        loader.setPageMode(PageMode.SCROLL);
        assertEquals(0, adPages());
        assertEquals(1, loader.getPagePos());
        loader.setPageMode(PageMode.SIMULATION);
        assertTrue(adPages() > 0);

        assertTrue(loader.skipNextChapter());
        assertTrue(loader.skipNextChapter());
        assertTrue(events.contains("chapter 3 force"));

        loader.skipToChapter(1);
        loader.skipToPage(2);
        loader.removeAdPages();
        assertEquals(0, adPages());
        assertEquals("the page after the ad", 2, loader.getPagePos());
        assertNull(loader.getCurPageNoCallback(textPages));
    }
}
