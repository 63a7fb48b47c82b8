/*
 * Builds a four-chapter book in BookRepository, sizes a PageView by measure and layout, and drives
 * its PageLoader directly. openBook runs before each test and is called again inside one to reopen
 * the same book after closeBook. The chapter text is generated by text(), so tests can predict its
 * length.
 */
package com.selrelio.x.reader.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/**
 * The page engine's rules that the reader test does not reach: no text lost in the layout, which
 * follows the view's size; the ends of the book; the place last read on the device; scroll mode
 * without ad pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    private static final String BOOK = "7";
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
            // Each chapter's text is saved under its name: 90 paragraphs of generated characters.
            BookRepository.getInstance().saveChapterInfo(BOOK, chapter.getChapterName(), text(i, 90));
        }
        book.setChapters(chapters);
        view = new PageView(activity);
        // The view is sized before the loader is made and the chapter list refreshed.
        layout(320, 470);
        loader = view.getPageLoader(book);
        loader.refreshChapterList();
    }

    private void layout(int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Each character steps from 一 by chapter × 7 + paragraph + c mod 13, so chapters differ and
     * lines cycle every 13 characters. Each paragraph has 150 characters and ends with a blank
     * line.
     */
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
    public void laysEveryCharacterOutAndFollowsTheViewSize() {
        StringBuilder body = new StringBuilder();
        for (TxtPage page : loader.getCurPageList()) {
            for (int i = page.titleLines; i < page.getLines().size(); i++) {
                assertTrue(page.getLines().get(i).length() <= 320 - 2 * 15);
                body.append(page.getLines().get(i));
            }
        }
        assertEquals(text(0, 90).replace("\n\n", "").length() + 90 * 2, body.length());

        int full = pages();
        // Halving the width or lowering the height must both give more pages than the full size.
        layout(160, 470);
        int narrow = pages();
        layout(320, 300);
        assertTrue(narrow > full && pages() > full);
    }

    @Test
    public void stopsAtTheCoverAndTheBooksLastPageAndReopensWhereLastRead() {
        // From chapter 0's first page, one back step reaches the cover and a second is refused.
        // Forward from chapter 3's final page is refused too.
        loader.skipToChapter(0);
        assertTrue(loader.skipToPrePage());
        assertEquals(PageLoader.COVER_PAGE, loader.getPagePos());
        assertFalse(loader.skipToPrePage());

        loader.skipToChapter(3);
        loader.skipToPage(pages() - 1);
        assertFalse("the last page of the book", loader.skipToNextPage());

        // Closing at chapter 1, page 2 and reopening with useLocalReadRecord(false) restores that
        // place from the device's record.
        loader.skipToChapter(1);
        loader.skipToPage(2);
        loader.closeBook();
        openBook();
        loader.useLocalReadRecord(false);
        assertEquals("the place last read on this device", 1, loader.getChapterPos());
        assertEquals(2, loader.getPagePos());
    }

    @Test
    public void scrollModeHasNoAdPages() {
        loader.skipToChapter(1);
        // These interval arguments put ad pages into chapter 1. Scroll mode removes them but keeps
        // page 1, and simulation mode brings them back.
        loader.setAdInterval(0, 2, 2);
        assertTrue(adPages() > 0);
        loader.skipToPage(1);
        loader.setPageMode(PageMode.SCROLL);
        assertEquals(0, adPages());
        assertEquals(1, loader.getPagePos());
        loader.setPageMode(PageMode.SIMULATION);
        assertTrue(adPages() > 0);
    }
}
