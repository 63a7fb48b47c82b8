/*
 * PageView drives it: prepareDisplay gives the size, drawCurPage and drawNeighbour fill its
 * bitmaps, and next and prev turn. The chapters come from the book bean; each chapter's stored
 * text from BookRepository is split into TxtPage lists, held three at a time for the chapter
 * before, the current one and the one after, which shift on a one-chapter move. A target page that
 * cannot be placed yet stays pending until the catalogue and the text are there; openCurrent then
 * places it, saves the record and tells the listener. Missing text is asked for through the
 * listener, and openChapter finishes the open when it has come.
 */
package com.selrelio.x.reader.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.selrelio.x.reader.R;
import com.selrelio.x.reader.model.bean.Chapter;
import com.selrelio.x.reader.model.bean.CollBookBean;
import com.selrelio.x.reader.model.local.BookRepository;
import com.selrelio.x.reader.model.local.ReadSettingManager;
import com.selrelio.x.reader.utils.BookManager;
import com.selrelio.x.reader.utils.StringUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;

/**
 * Lays the chapters of a book out into pages by the text size, the line spacing and the size of
 * the page view, keeps the current chapter and page, turns pages, asks for the text of the
 * chapters around the current one and puts ad pages between the text pages.
 */
public class PageLoader {
    /**
     * LOADING while the current chapter's text or the view's size is missing, FINISH with pages,
     * ERROR after chapterError, EMPTY for a chapter with no text pages or an empty catalogue.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;

    /** The page before page 0 of chapter 0: the book's cover. */
    static final int COVER_PAGE = -1;
    /**
     * A pending page past the end of any chapter; resolvePendingPage clamps it to the chapter's
     * last page.
     */
    private static final int LAST_PAGE = Integer.MAX_VALUE;
    /**
     * No pending target, so resolvePendingPage keeps mCurPagePos.
     */
    private static final int NO_PENDING = Integer.MIN_VALUE;
    /**
     * Two ideographic spaces before each paragraph's first line; they are left out of the text
     * offsets counted in paginate.
     */
    private static final String INDENT = "\u3000\u3000";
    /** Line spacing as a share of the text size: large, medium, small. */
    private static final float[] LINE_SPACING = {1.0f, 0.6f, 0.3f};

    private final PageView mPageView;
    private final Context mContext;
    private final CollBookBean mCollBook;
    private final ReadSettingManager mSettings;
    private OnPageChangeListener mListener;

    private List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * Null means not laid out: the text is not stored yet, or a move or layout change dropped the
     * list.
     */
    private List<TxtPage> mCurPageList;
    public List<TxtPage> mPrePageList;
    private List<TxtPage> mNextPageList;
    private int mCurChapterPos;
    private int mCurPagePos;
    /**
     * Starts at the cover, so a book with no record and no placement opens on it.
     */
    private int mPendingPagePos = COVER_PAGE;
    /**
     * Text whose page is to be opened; it takes precedence over mPendingPagePos.
     */
    private String mPendingContent;
    private int mStatus = STATUS_LOADING;
    /**
     * Set once the catalogue has been taken in refreshChapterList.
     */
    private boolean isChapterListPrepare;
    /**
     * Set by openCurrent once a non-empty catalogue has a current chapter; before that no chapter
     * is drawn or turned.
     */
    private boolean isChapterOpen;
    /**
     * Set once a place is chosen explicitly; then the local record no longer overrides it.
     */
    private boolean isPositionFixed;

    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Display size minus a margin on each side; the text area that paginate and wrap fill.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;
    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mParaInterval;
    private int mIntervalIndex;

    private PageMode mPageMode;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBgColor;
    private int mBatteryLevel = 100;

    private int mAdPageInterval;
    private int mAdChapterInterval;
    private int mAdReturnMsec;
    /**
     * Wall-clock time before which no ad pages are laid out and no forced video is asked for; 0
     * means ads are on.
     */
    private long mAdFreeUntil;
    /**
     * Forward chapter moves counted since this loader was made.
     */
    private int mChaptersRead;

    PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mSettings = ReadSettingManager.getInstance();
        mMarginWidth = dp(15);
        mMarginHeight = dp(28);
        mTipPaint.setTextSize(sp(12));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Read before applyTextSize, which uses it for the line spacing.
        mIntervalIndex = mSettings.getTextInterval();
        applyTextSize(mSettings.getTextSize());
        mPageStyle = mSettings.getPageStyle();
        isNightMode = mSettings.isNightMode();
        applyStyle();
        mPageMode = mSettings.getPageMode();
        mPageView.setPageMode(mPageMode);
        if (mSettings.isFirstRead()) {
            mSettings.setFirstRead(false);
        }
    }

    public interface OnPageChangeListener {
        /** The current chapter changed; showForceAd asks for the forced reward video. */
        void onChapterChange(int pos, boolean showForceAd);

        /** These chapters have no text here yet; the first is the one being opened. */
        void requestChapters(List<TxtChapter> requestChapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /* ---------- book and catalogue ---------- */

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    /** Takes the chapters of the book and opens the current one. */
    public void refreshChapterList() {
        List<TxtChapter> list = new ArrayList<>();
        for (Chapter chapter : mCollBook.getChapters()) {
            // A chapter without its own book id uses the book's, which is part of the cache path.
            String bookId = chapter.getBookId() != null ? chapter.getBookId() : mCollBook.get_id();
            list.add(new TxtChapter(bookId, chapter.getChapterId(), chapter.getChapterName()));
        }
        mChapterList = list;
        isChapterListPrepare = true;
        if (mListener != null) {
            mListener.onCategoryFinish(mChapterList);
        }
        // Only the first catalogue opens a chapter; without an explicit placement the local record
        // gives chapter and page.
        if (!isChapterOpen) {
            if (!isPositionFixed) {
                int[] record = readLocalRecord();
                mCurChapterPos = record[0];
                mPendingPagePos = record[1];
            }
            // Example: a record at chapter 120 with 100 chapters opens chapter 99; an empty
            // catalogue gives min(x, -1) then 0, and openCurrent reports EMPTY.
            mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
            openCurrent(true, true, false);
        }
    }

    /** Moves to the place the server keeps for the book, unless the reader was placed already. */
    public void locationBook(String bookId, int chapterPos, int pagePos) {
        // Once a place is fixed, later server or local placements are ignored.
        if (isPositionFixed) {
            return;
        }
        isPositionFixed = true;
        moveTo(chapterPos, pagePos, null, false);
    }

    /** Moves to the place last read on this device; reload reopens even the same place. */
    public void useLocalReadRecord(boolean reload) {
        if (isPositionFixed) {
            return;
        }
        isPositionFixed = true;
        int[] record = readLocalRecord();
        // Nothing to do when the open chapter and page already match the record.
        if (!reload && isChapterOpen && record[0] == mCurChapterPos && record[1] == mCurPagePos) {
            return;
        }
        moveTo(record[0], record[1], null, false);
    }

    /** The chapter and page last read on this device; the cover for a book not read yet. */
    private int[] readLocalRecord() {
        CollBookBean record = BookRepository.getInstance().getCollBook(mCollBook.get_id());
        return record == null ? new int[]{0, COVER_PAGE}
                : new int[]{record.getReadChapterPos(), record.getReadPagePos()};
    }

    private void saveRecord() {
        // Nothing to save before the catalogue is in or when it is empty.
        if (!isChapterListPrepare || mChapterList.isEmpty()) {
            return;
        }
        mCollBook.setReadChapterPos(mCurChapterPos);
        // The page is kept only for a laid-out chapter; while loading, mCurPagePos may still
        // belong to the chapter before the move, so 0 is saved.
        mCollBook.setReadPagePos(mStatus == STATUS_FINISH ? mCurPagePos : 0);
        BookRepository.getInstance().saveCollBook(mCollBook);
    }

    public void closeBook() {
        saveRecord();
        // With the listener cleared, later calls such as openChapter tell nobody.
        mListener = null;
        mCurPageList = null;
        mPrePageList = null;
        mNextPageList = null;
    }

    /* ---------- position ---------- */

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPagePos;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public List<TxtPage> getCurPageList() {
        return mCurPageList;
    }

    /** The page of the current chapter at pagePos, or null; tells no listener. */
    public TxtPage getCurPageNoCallback(int pagePos) {
        // Gives null for COVER_PAGE and while the chapter is not laid out.
        if (mCurPageList == null || pagePos < 0 || pagePos >= mCurPageList.size()) {
            return null;
        }
        return mCurPageList.get(pagePos);
    }

    /** How far into the book the current page is, as a percentage. */
    public String getProgressStr() {
        if (mChapterList.isEmpty()) {
            return "0.0%";
        }
        // Example: chapter index 3 of 10 on page index 2 of 5 gives (3 + 3/5) × 100 / 10 = 36.0%;
        // on the cover or while not laid out the chapter counts as 0 read. Locale.US keeps the
        // decimal point a dot.
        float inChapter = (mCurPageList == null || mCurPageList.isEmpty() || mCurPagePos < 0)
                ? 0f : (mCurPagePos + 1f) / mCurPageList.size();
        return String.format(Locale.US, "%.1f%%", (mCurChapterPos + inChapter) * 100f / mChapterList.size());
    }

    boolean isCoverPage() {
        // The cover exists only before chapter 0, and only once a chapter has been opened.
        return mCurChapterPos == 0 && mCurPagePos == COVER_PAGE && isChapterOpen;
    }

    boolean isAdPage() {
        TxtPage page = getCurPageNoCallback(mCurPagePos);
        return page != null && page.type == TxtPage.TYPE_AD;
    }

    /* ---------- turning ---------- */

    public boolean skipPreChapter() {
        if (!isChapterListPrepare || mCurChapterPos <= 0) {
            return false;
        }
        isPositionFixed = true;
        // Going back a chapter opens its page 0 and does not count towards the forced video.
        moveTo(mCurChapterPos - 1, 0, null, false);
        return true;
    }

    public boolean skipNextChapter() {
        if (!isChapterListPrepare || mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        isPositionFixed = true;
        // Unlike going back, this counts as a chapter read forward.
        moveTo(mCurChapterPos + 1, 0, null, true);
        return true;
    }

    public void skipToChapter(int chapterPos) {
        changeChapter(chapterPos, 0, null);
    }

    /** Opens the chapter at the page that holds the content, or else at pagePos. */
    public void skipToChapter(int chapterPos, int pagePos, String content) {
        changeChapter(chapterPos, pagePos, content);
    }

    public void skipToPage(int pagePos) {
        if (mCurPageList == null || mCurPageList.isEmpty()) {
            return;
        }
        // Example: 12 pages and pagePos 20 give 11; a negative pagePos gives 0, so the cover
        // cannot be reached this way.
        mCurPagePos = Math.max(0, Math.min(pagePos, mCurPageList.size() - 1));
        if (mListener != null) {
            mListener.onPageChange(mCurPagePos);
        }
        mPageView.drawCurPage();
    }

    public boolean skipToPrePage() {
        return mPageView.turnPage(false);
    }

    public boolean skipToNextPage() {
        return mPageView.turnPage(true);
    }

    private void changeChapter(int chapterPos, int pagePos, String content) {
        isPositionFixed = true;
        moveTo(chapterPos, pagePos, content, false);
    }

    /** read: the reader went on to the next chapter, which counts towards the forced video. */
    private void moveTo(int chapterPos, int pagePos, String content, boolean read) {
        // Before the catalogue the target is only stored; the callers that can reach this set
        // isPositionFixed first, so refreshChapterList opens this target instead of the local
        // record.
        if (!isChapterListPrepare) {
            mCurChapterPos = chapterPos;
            mPendingPagePos = pagePos;
            mPendingContent = content;
            return;
        }
        // A chapter outside the catalogue is ignored.
        if (chapterPos < 0 || chapterPos >= mChapterList.size()) {
            return;
        }
        boolean sameChapter = chapterPos == mCurChapterPos && isChapterOpen;
        if (!sameChapter) {
            // A one-chapter step reuses the laid-out neighbour as the current list and keeps the
            // old current one as the neighbour on the other side; the far side is left null for
            // openCurrent to load. Example: from 5 to 6 the lists become 5, 6 and null for 7. Any
            // other jump drops all three.
            if (isChapterOpen && chapterPos == mCurChapterPos + 1) {
                mPrePageList = mCurPageList;
                mCurPageList = mNextPageList;
                mNextPageList = null;
            } else if (isChapterOpen && chapterPos == mCurChapterPos - 1) {
                mNextPageList = mCurPageList;
                mCurPageList = mPrePageList;
                mPrePageList = null;
            } else {
                mCurPageList = mPrePageList = mNextPageList = null;
            }
            mCurChapterPos = chapterPos;
        }
        // Set even for the same chapter, so a jump within it goes to the new page.
        mPendingPagePos = pagePos;
        mPendingContent = content;
        // Text is requested on a chapter change or to retry a failed chapter; the && means the
        // read counter only moves when read is true.
        openCurrent(!sameChapter || mStatus == STATUS_ERROR, !sameChapter, read && countChapterRead());
    }

    /** Whether the current page has a page before it, in this chapter or the one before. */
    boolean hasPrev() {
        if (!canTurn()) {
            return false;
        }
        // Outside scroll mode chapter 0 starts at the cover, so from its page 0 there is still a
        // page before.
        return mCurPagePos > firstPage(mCurChapterPos) || mCurChapterPos > 0;
    }

    boolean hasNext() {
        if (!canTurn()) {
            return false;
        }
        return mCurPagePos < mCurPageList.size() - 1 || mCurChapterPos + 1 < mChapterList.size();
    }

    private boolean canTurn() {
        // No turning while loading or after an error.
        return isChapterOpen && (mStatus == STATUS_FINISH || mStatus == STATUS_EMPTY);
    }

    private int firstPage(int chapterPos) {
        // Scroll mode has no cover page.
        return chapterPos == 0 && mPageMode != PageMode.SCROLL ? COVER_PAGE : 0;
    }

    /** Turns to the next page, into the next chapter after the last page. */
    boolean next() {
        if (!hasNext()) {
            return false;
        }
        if (mCurPagePos < mCurPageList.size() - 1) {
            mCurPagePos++;
            if (mListener != null) {
                mListener.onPageChange(mCurPagePos);
            }
            return true;
        }
        // From the last page the next chapter opens at page 0 and counts as read.
        moveTo(mCurChapterPos + 1, 0, null, true);
        return true;
    }

    /** Turns to the page before, into the last page of the chapter before from page 0. */
    boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        if (mCurPagePos > firstPage(mCurChapterPos)) {
            mCurPagePos--;
            if (mListener != null) {
                mListener.onPageChange(mCurPagePos);
            }
            return true;
        }
        // From the first page the chapter before opens at LAST_PAGE, which ends up on its last
        // page.
        moveTo(mCurChapterPos - 1, LAST_PAGE, null, false);
        return true;
    }

    /** Counts a chapter read forward; true when that asks for the forced video. */
    private boolean countChapterRead() {
        mChaptersRead++;
        // Example: with an interval of 5 the video is asked for on the 5th, 10th, and so on; moves
        // made while ads are off still count, but cannot ask.
        return isAdEnabled() && mAdChapterInterval > 0 && mChaptersRead % mAdChapterInterval == 0;
    }

    /* ---------- opening chapters ---------- */

    /** Opens the current chapter once its text has come; called while it is loading. */
    public void openChapter() {
        // Only acts while loading; nothing is requested since the text has just come, and
        // onChapterChange already fired when the move began.
        if (isChapterListPrepare && mStatus == STATUS_LOADING) {
            openCurrent(false, false, false);
        }
    }

    /** The current chapter failed to load. */
    public void chapterError() {
        // A failure reported after the chapter finished loading leaves it shown.
        if (mStatus == STATUS_LOADING) {
            mStatus = STATUS_ERROR;
            mPageView.drawCurPage();
        }
    }

    /** Asks again for the current chapter after it failed to load. */
    void reload() {
        // Drawn as loading first, so the error tip goes away before the request.
        mStatus = STATUS_LOADING;
        mPageView.drawCurPage();
        openCurrent(true, false, false);
    }

    private void openCurrent(boolean request, boolean chapterChanged, boolean showForceAd) {
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_EMPTY;
            return;
        }
        isChapterOpen = true;
        // Fires even when the chapter still has to load.
        if (chapterChanged && mListener != null) {
            mListener.onChapterChange(mCurChapterPos, showForceAd);
        }
        // Without a prepared view nothing can be laid out; only the request goes out and the
        // pending target is kept.
        if (!mPageView.isPrepared()) {
            if (request) {
                requestChapters();
            }
            mStatus = STATUS_LOADING;
            return;
        }
        // A list moved in by moveTo is reused; otherwise the stored text is laid out.
        if (mCurPageList == null) {
            mCurPageList = loadPages(mCurChapterPos);
        }
        // The text is not stored: the loading tip is drawn and openChapter is expected once it
        // comes.
        if (mCurPageList == null) {
            mStatus = STATUS_LOADING;
            if (request) {
                requestChapters();
            }
            mPageView.drawCurPage();
            return;
        }
        mStatus = mCurPageList.isEmpty() ? STATUS_EMPTY : STATUS_FINISH;
        // Uses up the pending target, so a later reopen without one keeps this page.
        mCurPagePos = resolvePendingPage();
        // Neighbours whose text is stored are laid out now, so a one-chapter move can reuse them.
        if (mPrePageList == null && mCurChapterPos > 0) {
            mPrePageList = loadPages(mCurChapterPos - 1);
        }
        if (mNextPageList == null && mCurChapterPos + 1 < mChapterList.size()) {
            mNextPageList = loadPages(mCurChapterPos + 1);
        }
        if (request) {
            requestChapters();
        }
        // Saved on a chapter change only; a turn within the chapter is saved at the next change or
        // at closeBook.
        if (chapterChanged) {
            saveRecord();
        }
        if (mListener != null) {
            mListener.onPageCountChange(mCurPageList.size());
            mListener.onPageChange(mCurPagePos);
        }
        mPageView.drawCurPage();
    }

    private int resolvePendingPage() {
        // The content match wins, then the cover when this chapter has one, else the page clamped
        // into the list. Example: LAST_PAGE with 8 pages gives 7; COVER_PAGE in chapter 3 or in
        // scroll mode gives 0; an empty list gives max(0, -1) = 0.
        int page = mPendingPagePos == NO_PENDING ? mCurPagePos : mPendingPagePos;
        String content = mPendingContent;
        mPendingPagePos = NO_PENDING;
        mPendingContent = null;
        if (content != null) {
            for (int i = 0; i < mCurPageList.size(); i++) {
                if (mCurPageList.get(i).marked(content)) {
                    return i;
                }
            }
        }
        if (page == COVER_PAGE && firstPage(mCurChapterPos) == COVER_PAGE) {
            return COVER_PAGE;
        }
        return Math.max(0, Math.min(page, mCurPageList.size() - 1));
    }

    /** Asks for the text of the current chapter and its two neighbours that is not here yet. */
    private void requestChapters() {
        List<TxtChapter> wanted = new ArrayList<>();
        // The current chapter comes first, then the next and the previous; chapters whose cache
        // file exists are left out.
        for (int pos : new int[]{mCurChapterPos, mCurChapterPos + 1, mCurChapterPos - 1}) {
            if (pos >= 0 && pos < mChapterList.size()) {
                TxtChapter chapter = mChapterList.get(pos);
                if (!BookManager.isChapterCached(chapter.getBookId(), chapter.getTitle())) {
                    wanted.add(chapter);
                }
            }
        }
        if (!wanted.isEmpty() && mListener != null) {
            mListener.requestChapters(wanted);
        }
    }

    /* ---------- layout ---------- */

    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        // Before a chapter is open there is nothing to lay out, only the blank page to draw.
        if (isChapterOpen) {
            relayout();
        } else {
            mPageView.drawCurPage();
        }
    }

    /** The pages of a chapter from its stored text, or null when the text is not here. */
    private List<TxtPage> loadPages(int chapterPos) {
        TxtChapter chapter = mChapterList.get(chapterPos);
        String text = BookRepository.getInstance().getChapterText(chapter.getBookId(), chapter.getTitle());
        // No stored text gives null, which openCurrent treats as still loading.
        if (text == null) {
            return null;
        }
        return withAds(paginate(chapter.getTitle(), text));
    }

    /**
     * Lays the title and the paragraphs out into pages: lines as wide as the page's text area
     * allows, as many lines as its height holds. Line 0 of page 0 is the title.
     */
    List<TxtPage> paginate(String title, String text) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        BitSet paraEnds = new BitSet();
        int titleLines = 0;
        // Height left on the page being filled, in pixels.
        float rHeight = mVisibleHeight;
        for (String line : wrap(title == null ? "" : title.trim(), mTitlePaint)) {
            lines.add(line);
            titleLines++;
            // Each title line takes the title size plus the line gap, and a paragraph gap follows
            // the title.
            rHeight -= mTitleSize + mTextInterval;
        }
        rHeight -= mParaInterval;
        int pageStart = 0;
        int consumed = 0;
        for (String raw : text.split("\n")) {
            // Leading and trailing whitespace, including ideographic spaces, is dropped; blank
            // paragraphs give no lines.
            String para = raw.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.isEmpty()) {
                continue;
            }
            List<String> paraLines = wrap(INDENT + para, mTextPaint);
            for (int i = 0; i < paraLines.size(); i++) {
                // A page is closed when less than one text line's height is left; a page always
                // keeps at least one line. Example: height 1000, one 50 px title line and 24 px
                // gaps give 1000 − 74 − 20 = 906, so 14 lines of 40 + 24 fit, leaving 10, and the
                // 15th starts a new page.
                if (rHeight < mTextSize && !lines.isEmpty()) {
                    pages.add(new TxtPage(TxtPage.TYPE_TEXT, titleLines, lines, paraEnds, pageStart));
                    lines = new ArrayList<>();
                    paraEnds = new BitSet();
                    titleLines = 0;
                    rHeight = mVisibleHeight;
                    pageStart = consumed;
                }
                String line = paraLines.get(i);
                lines.add(line);
                // consumed counts characters of the trimmed paragraphs without the indent, so
                // pageStart is a text offset that a later layout can find again.
                consumed += i == 0 ? line.length() - INDENT.length() : line.length();
                rHeight -= mTextSize + mTextInterval;
            }
            // Marks where the paragraph ends on the page it ends on, so drawLines adds the same
            // paragraph gap.
            paraEnds.set(lines.size() - 1);
            rHeight -= mParaInterval;
        }
        // The last page is kept if it has text lines, or if it is the only page.
        if (!lines.isEmpty() && (lines.size() > titleLines || pages.isEmpty())) {
            pages.add(new TxtPage(TxtPage.TYPE_TEXT, titleLines, lines, paraEnds, pageStart));
        }
        // A chapter whose only page holds just the title has no pages, which openCurrent reports
        // as EMPTY.
        if (pages.size() == 1 && pages.get(0).getLines().size() == titleLines) {
            pages.clear();
        }
        return pages;
    }

    /** Breaks the text into lines that fit the width of the text area. */
    private List<String> wrap(String text, Paint paint) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        int length = text.length();
        while (start < length) {
            // Binary search for the longest prefix that fits; it is at least one character, so a
            // character wider than the line still moves on.
            int lo = 1;
            int hi = length - start;
            while (lo < hi) {
                // Rounding mid up lets lo = mid make progress, so the loop ends.
                int mid = (lo + hi + 1) >>> 1;
                if (paint.measureText(text, start, start + mid) <= mVisibleWidth) {
                    lo = mid;
                } else {
                    hi = mid - 1;
                }
            }
            int end = start + lo;
            // A line does not end between the two halves of a surrogate pair; the high half moves
            // to the next line unless it is the only character.
            if (end < length && lo > 1 && Character.isHighSurrogate(text.charAt(end - 1))) {
                end--;
            }
            lines.add(text.substring(start, end));
            start = end;
        }
        return lines;
    }

    /** An ad page after every mAdPageInterval text pages, but none at the end of the chapter. */
    private List<TxtPage> withAds(List<TxtPage> pages) {
        if (!isAdEnabled() || mAdPageInterval <= 0) {
            return pages;
        }
        List<TxtPage> out = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            out.add(pages.get(i));
            // Example: an interval of 3 puts ads after pages 3 and 6 of 7, giving 9 pages; with 6
            // pages only after page 3, since page 6 is the last.
            if ((i + 1) % mAdPageInterval == 0 && i < pages.size() - 1) {
                // The ad page takes the next text page's offset, so it still has a place in the
                // text for relayout.
                out.add(TxtPage.ad(pages.get(i + 1).start));
            }
        }
        if (out.size() > pages.size()) {
            // An ad is asked for only when this chapter got at least one ad page.
            mPageView.requestCacheAd();
        }
        return out;
    }

    private boolean isAdEnabled() {
        // Scroll mode never has ads.
        return mPageMode != PageMode.SCROLL && System.currentTimeMillis() >= mAdFreeUntil;
    }

    /** Lays the chapters out anew and stays at the text the reader was at. */
    private void relayout() {
        // Without a laid-out chapter or a prepared view the neighbours are dropped; the chapter
        // reopens only once the view is prepared.
        if (mCurPageList == null || !mPageView.isPrepared()) {
            mPrePageList = mNextPageList = null;
            // a chapter that failed keeps its error, so that a tap asks for it again
            if (isChapterOpen && mPageView.isPrepared() && mStatus != STATUS_ERROR) {
                openCurrent(false, false, false);
            }
            return;
        }
        TxtPage current = getCurPageNoCallback(mCurPagePos);
        // The first character of the page being read; the cover and a missing page give -1.
        int anchor = current == null ? -1 : current.start;
        mCurPageList = mPrePageList = mNextPageList = null;
        if (anchor >= 0) {
            mPendingPagePos = 0;
            mCurPageList = loadPages(mCurChapterPos);
            if (mCurPageList != null) {
                for (int i = 0; i < mCurPageList.size(); i++) {
                    TxtPage page = mCurPageList.get(i);
                    // Takes the last text page starting at or before the anchor, which now holds
                    // that character. Example: the old page began at 1200 and the new pages start
                    // at 0, 900 and 1800, so page 1 opens.
                    if (page.type == TxtPage.TYPE_TEXT && page.start <= anchor) {
                        mPendingPagePos = i;
                    }
                }
            }
        } else {
            // The cover stays the cover; any other page without text goes to page 0.
            mPendingPagePos = mCurPagePos == COVER_PAGE ? COVER_PAGE : 0;
        }
        // Nothing is requested, since the chapter was already asked for.
        openCurrent(false, false, false);
    }

    /* ---------- settings ---------- */

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        mSettings.setTextSize(textSize);
        applyTextSize(textSize);
        relayout();
    }

    /** 0 large, 1 medium, 2 small line spacing. */
    public void setTextInterval(int intervalIndex) {
        mSettings.setTextInterval(intervalIndex);
        mIntervalIndex = intervalIndex;
        applyTextSize(mSettings.getTextSize());
        relayout();
    }

    private void applyTextSize(int textSizeSp) {
        mTextSize = sp(textSizeSp);
        mTitleSize = mTextSize * 5 / 4;
        // Example: a 54 px text size gives a 67 px title, medium spacing 32 (54 × 0.6 truncated)
        // and a 27 px paragraph gap; an index outside 0 to 2 is clamped.
        mTextInterval = (int) (mTextSize * LINE_SPACING[Math.max(0, Math.min(mIntervalIndex, 2))]);
        mParaInterval = mTextSize / 2;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    public PageMode getPageMode() {
        return mPageMode;
    }

    public void setPageMode(PageMode pageMode) {
        mSettings.setPageMode(pageMode);
        mPageMode = pageMode;
        mPageView.setPageMode(pageMode);
        // Scroll mode has no cover, so the cover becomes page 0.
        if (mCurPagePos == COVER_PAGE && pageMode == PageMode.SCROLL) {
            mCurPagePos = 0;
        }
        relayout();
    }

    /** The day style, also while night mode is on. */
    public PageStyle getPageStyle() {
        return mPageStyle;
    }

    /** NIGHT turns night mode on; a day style turns it off and becomes the day style. */
    public void setPageStyle(PageStyle pageStyle, boolean save) {
        // Night does not replace the day style, so turning night off can return to it.
        isNightMode = pageStyle == PageStyle.NIGHT;
        if (!isNightMode) {
            mPageStyle = pageStyle;
        }
        if (save) {
            mSettings.setNightMode(isNightMode);
            mSettings.setPageStyle(mPageStyle);
        }
        // Only colours change, so the page is redrawn without a new layout.
        applyStyle();
        mPageView.drawCurPage();
    }

    private void applyStyle() {
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        int textColor = ContextCompat.getColor(mContext, style.getFontColor());
        mBgColor = ContextCompat.getColor(mContext, style.getBgColor());
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(textColor);
        mTipPaint.setColor(textColor);
        // Header and footer use the text colour at 160 of 255 alpha.
        mTipPaint.setAlpha(160);
    }

    /* ---------- ads ---------- */

    /**
     * returnMsec: how long ads stay away after removeAdPages; pageIndex: text pages between ad
     * pages; returnChapter: chapters read forward between two forced reward videos.
     */
    public void setAdInterval(int returnMsec, int pageIndex, int returnChapter) {
        mAdReturnMsec = returnMsec;
        mAdPageInterval = pageIndex;
        mAdChapterInterval = returnChapter;
        // Laid out again at once, so ad pages are added or removed in the chapters shown.
        relayout();
    }

    /** Takes the ad pages out, for returnMsec, or for as long as the book is open without it. */
    public void removeAdPages() {
        // Example: 600000 ms keeps ads away for ten minutes; 0 keeps them away for good. Nothing
        // here watches the clock, so ad pages only come back with a later layout.
        mAdFreeUntil = mAdReturnMsec > 0 ? System.currentTimeMillis() + mAdReturnMsec : Long.MAX_VALUE;
        relayout();
    }

    /* ---------- header and footer ---------- */

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage();
    }

    public void updateTime() {
        mPageView.drawCurPage();
    }

    /* ---------- drawing ---------- */

    void drawCurPage(Bitmap bitmap) {
        drawPage(bitmap, mCurChapterPos, mCurPagePos, mCurPageList, mStatus);
    }

    /** Draws the page next() or prev() would turn to, without turning. */
    void drawNeighbour(Bitmap bitmap, boolean next) {
        if (next) {
            // The next page is in this chapter, or page 0 of the next one; LOADING lets a missing
            // list show the loading tip.
            if (mCurPagePos < mCurPageList.size() - 1) {
                drawPage(bitmap, mCurChapterPos, mCurPagePos + 1, mCurPageList, mStatus);
            } else {
                drawPage(bitmap, mCurChapterPos + 1, 0, mNextPageList, STATUS_LOADING);
            }
        } else if (mCurPagePos > firstPage(mCurChapterPos)) {
            drawPage(bitmap, mCurChapterPos, mCurPagePos - 1, mCurPageList, mStatus);
        } else {
            // With the chapter before not laid out, position 0 of a null list draws the loading
            // tip.
            int last = mPrePageList == null ? 0 : mPrePageList.size() - 1;
            drawPage(bitmap, mCurChapterPos - 1, last, mPrePageList, STATUS_LOADING);
        }
    }

    private void drawPage(Bitmap bitmap, int chapterPos, int pagePos, List<TxtPage> pages, int status) {
        Canvas canvas = new Canvas(bitmap);
        // The background is filled first, so a chapter outside the catalogue gives a plain page.
        canvas.drawColor(mBgColor);
        if (chapterPos < 0 || chapterPos >= mChapterList.size()) {
            return;
        }
        // The cover and ad pages come from views the page view draws; the flag chooses the cover.
        if (chapterPos == 0 && pagePos == COVER_PAGE && mPageMode != PageMode.SCROLL) {
            mPageView.drawPageView(canvas, true);
            return;
        }
        TxtPage page = pages == null || pagePos < 0 || pagePos >= pages.size() ? null : pages.get(pagePos);
        if (page != null && page.type == TxtPage.TYPE_AD) {
            mPageView.drawPageView(canvas, false);
            return;
        }
        float tipBaseline = mMarginHeight / 2f + mTipPaint.getTextSize() / 2f;
        canvas.drawText(mChapterList.get(chapterPos).getTitle(), mMarginWidth, tipBaseline, mTipPaint);
        if (page != null) {
            drawLines(canvas, page);
        } else {
            // A list without this page shows the empty tip; no list shows the error tip only with
            // ERROR, else the loading one. Neighbours always pass LOADING, so only the current
            // chapter shows an error.
            int res = pages != null ? R.string.reader_page_empty
                    : status == STATUS_ERROR ? R.string.reader_page_error : R.string.reader_page_loading;
            String tip = StringUtils.getString(res);
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
        }
        // Example: "3/12" on the third page of twelve, ad pages included; blank with no list.
        drawFooter(canvas, pages == null ? "" : (pagePos + 1) + "/" + pages.size());
    }

    private void drawLines(Canvas canvas, TxtPage page) {
        float top = mMarginHeight;
        List<String> lines = page.getLines();
        for (int i = 0; i < lines.size(); i++) {
            boolean isTitle = i < page.titleLines;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            // top moves down before drawing because drawText's y is the baseline.
            top += isTitle ? mTitleSize : mTextSize;
            float x = isTitle ? (mDisplayWidth - paint.measureText(lines.get(i))) / 2 : mMarginWidth;
            canvas.drawText(lines.get(i), x, top, paint);
            top += mTextInterval;
            // The gap after the title's last line and after each paragraph's end matches what
            // paginate took off for them.
            if (i == page.titleLines - 1 || page.paraEnds.get(i)) {
                top += mParaInterval;
            }
        }
    }

    private void drawFooter(Canvas canvas, String pageText) {
        // Centred in the bottom margin, as the chapter title is in the top one.
        float baseline = mDisplayHeight - mMarginHeight / 2f + mTipPaint.getTextSize() / 2f;
        canvas.drawText(pageText, mMarginWidth, baseline, mTipPaint);
        int batteryWidth = dp(20);
        int batteryHeight = dp(10);
        float right = mDisplayWidth - mMarginWidth;
        float bottom = baseline;
        RectF outline = new RectF(right - batteryWidth, bottom - batteryHeight, right, bottom);
        Paint stroke = new Paint(mTipPaint);
        stroke.setStyle(Paint.Style.STROKE);
        canvas.drawRect(outline, stroke);
        // Example: a 20 dp battery at density 2 is 40 px, 36 inside, so level 50 fills 18 px;
        // levels outside 0 to 100 are clamped.
        float fill = (batteryWidth - 4) * Math.max(0, Math.min(mBatteryLevel, 100)) / 100f;
        canvas.drawRect(outline.left + 2, outline.top + 2, outline.left + 2 + fill, outline.bottom - 2, mTipPaint);
        String time = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
        // The clock ends 6 dp left of the battery.
        canvas.drawText(time, outline.left - dp(6) - mTipPaint.measureText(time), baseline, mTipPaint);
    }

    private int dp(int dp) {
        // Truncated like the other conversions, so a fractional pixel is dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    private int sp(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                mContext.getResources().getDisplayMetrics());
    }
}
