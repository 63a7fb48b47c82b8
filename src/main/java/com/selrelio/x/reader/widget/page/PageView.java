/*
 * Turns reader pages by touch and by call, drawing them from two view-sized bitmaps that
 * PageLoader fills. A tap picks a cell of a 3x3 grid and then opens the menu, reloads an errored
 * page or turns; a drag past the touch slop feeds a 0..1 progress into the PageAnimation chosen by
 * setPageMode, and release either commits or springs back. A committed turn moves PageLoader first
 * and swaps the bitmaps only when the animation finishes. Scroll mode instead keeps an offset in
 * ScrollPageAnim and steps PageLoader as pages pass.
 */
package com.selrelio.x.reader.widget.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selrelio.x.reader.model.bean.CollBookBean;
import com.selrelio.x.reader.utils.UtilsView;
import com.selrelio.x.reader.widget.animation.CoverPageAnim;
import com.selrelio.x.reader.widget.animation.NonePageAnim;
import com.selrelio.x.reader.widget.animation.PageAnimation;
import com.selrelio.x.reader.widget.animation.ScrollPageAnim;
import com.selrelio.x.reader.widget.animation.SimulationPageAnim;

/**
 * Shows the current page and turns pages by touch: a tap on the left or right turns, a tap in
 * the middle opens the menu, a drag turns with the page mode's animation. Cover and ad pages show
 * their own views on top of the page.
 */
public class PageView extends FrameLayout {
    /**
     * Progress is the drag distance over the view width, so on a 1080px wide view a drag released
     * after more than 108px commits the turn.
     */
    private static final float TURN_THRESHOLD = 0.1f;

    private PageLoader mPageLoader;
    /**
     * Mode and animation start as a matching pair; setPageMode replaces both together.
     */
    private PageMode mPageMode = PageMode.COVER;
    private PageAnimation mPageAnim = new CoverPageAnim();
    /**
     * Both bitmaps are created in onSizeChanged; after a committed turn finishAnimation swaps
     * them, and in scroll mode mNextBitmap holds the page before the loader's page.
     */
    private Bitmap mCurBitmap;
    private Bitmap mNextBitmap;
    private int mViewWidth;
    private int mViewHeight;
    private TouchListener mTouchListener;
    private IReaderPageTypeListener mPageTypeListener;
    /**
     * Child view covering the page, the cover or ad view; isAdOverlay is true when it is the ad
     * view.
     */
    private View mOverlay;
    private boolean isAdOverlay;
    private ValueAnimator mAnimator;
    /**
     * True once PageLoader has moved to the target page but the bitmaps have not yet been swapped;
     * finishAnimation swaps only then, and drawCurPage uses it to pick the bitmap that holds the
     * current page.
     */
    private boolean isTurnCommitted;

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    /**
     * Last finger y, used only in scroll mode so each move scrolls by its own delta.
     */
    private float mLastY;
    private boolean isMove;
    /**
     * Set at the down when the listener rejects the touch; the rest of that gesture is ignored.
     */
    private boolean isTouchCanceled;
    /**
     * Decided once per gesture at the first move past the slop, together with isNext.
     */
    private boolean isTurnAllowed;
    private boolean isNext;

    /**
     * onTouch runs at every down, center on a middle tap, prePage or nextPage before a touch turn,
     * cancel when a dragged turn springs back.
     */
    public interface TouchListener {
        /** False swallows the touch. */
        boolean onTouch();

        void center();

        /** False keeps the page from turning back. */
        boolean prePage();

        boolean nextPage();

        /**
         * Called only after the listener allowed a dragged turn that is then released at or below
         * the threshold.
         */
        void cancel();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the page bitmap would never be drawn.
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Creates the loader only once, so later calls return it and ignore collBook; if the size is
     * already known it is prepared here, otherwise onSizeChanged prepares it.
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            if (mViewWidth > 0) {
                mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    public void setReaderPageTypeListener(IReaderPageTypeListener listener) {
        mPageTypeListener = listener;
    }

    public PageAnimation getPageAnim() {
        return mPageAnim;
    }

    /**
     * Ends any running turn first so the old animation settles its bitmaps before being replaced;
     * the new one gets the current size, which is 0 before the first layout and is set again in
     * onSizeChanged.
     */
    void setPageMode(PageMode pageMode) {
        abortAnimation();
        mPageMode = pageMode;
        switch (pageMode) {
            case SIMULATION:
                mPageAnim = new SimulationPageAnim();
                break;
            case NONE:
                mPageAnim = new NonePageAnim();
                break;
            case SCROLL:
                mPageAnim = new ScrollPageAnim();
                break;
            default:
                mPageAnim = new CoverPageAnim();
                break;
        }
        mPageAnim.setSize(mViewWidth, mViewHeight);
    }

    boolean isPrepared() {
        return mViewWidth > 0 && mViewHeight > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a zero width or height, so such sizes are ignored and the
        // old bitmaps stay.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Settles a running turn before its bitmaps are dropped; the new bitmaps hold nothing
        // until the loader draws into them.
        abortAnimation();
        mViewWidth = w;
        mViewHeight = h;
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mPageAnim.setSize(w, h);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurBitmap == null) {
            return;
        }
        // Scroll mode always draws both bitmaps through drawScroll; other modes let the animation
        // draw only while a turn runs.
        if (mPageAnim instanceof ScrollPageAnim) {
            ((ScrollPageAnim) mPageAnim).drawScroll(canvas, mCurBitmap, mNextBitmap);
        } else if (mPageAnim.isRunning()) {
            mPageAnim.draw(canvas);
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        }
    }

    /* ---------- touch ---------- */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here, not in onTouchEvent, so it is seen even when the overlay
        // child takes the touch; returning false keeps the down going to the child.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(ev.getX(), ev.getY());
            return false;
        }
        // A move past the slop on either axis takes the gesture from the child, after which later
        // events reach onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getX() - mStartX) > mTouchSlop || Math.abs(ev.getY() - mStartY) > mTouchSlop);
    }

    private void onDown(float x, float y) {
        mStartX = x;
        mStartY = y;
        mLastY = y;
        isMove = false;
        isTurnAllowed = false;
        isTouchCanceled = mTouchListener != null && !mTouchListener.onTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until there is a loader and a size.
        if (mPageLoader == null || !isPrepared()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Nothing to do: onInterceptTouchEvent already ran onDown for this down.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchCanceled) {
                    break;
                }
                // The first move past the slop starts the drag and fixes its direction; later
                // moves only drag.
                if (!isMove) {
                    isMove = Math.abs(x - mStartX) > mTouchSlop || Math.abs(y - mStartY) > mTouchSlop;
                    if (isMove) {
                        startDrag(x);
                    }
                }
                if (isMove) {
                    drag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouchCanceled) {
                    break;
                }
                if (!isMove) {
                    // A cancel without a move turns nothing; a cancel after a move still ends the
                    // drag so the animation settles.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        tap(x, y);
                    }
                } else {
                    endDrag();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Example on a 900x1500 view: a tap at (450, 1200) is in the middle column but not the middle
     * row, so next is 1200 >= 1000, true; a tap at (100, 700) is outside the middle column, so
     * next is 100 >= 600, false, a turn back.
     */
    private void tap(float x, float y) {
        boolean centerX = x > mViewWidth / 3f && x < mViewWidth * 2 / 3f;
        boolean centerY = y > mViewHeight / 3f && y < mViewHeight * 2 / 3f;
        if (centerX && centerY) {
            if (mTouchListener != null) {
                mTouchListener.center();
            }
            return;
        }
        // While the page is in error any tap outside the centre reloads instead of turning.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
            mPageLoader.reload();
            return;
        }
        boolean next = centerX ? y >= mViewHeight * 2 / 3f : x >= mViewWidth * 2 / 3f;
        if (askTurn(next)) {
            turnPage(next);
        }
    }

    /**
     * The loader must have a page that way; only then does the listener get a veto, and with no
     * listener the turn is allowed.
     */
    private boolean askTurn(boolean next) {
        if (!(next ? mPageLoader.hasNext() : mPageLoader.hasPrev())) {
            return false;
        }
        return mTouchListener == null || (next ? mTouchListener.nextPage() : mTouchListener.prePage());
    }

    /**
     * The direction comes from horizontal motion only: moving left of the start turns forward. If
     * the turn is refused, drag and endDrag do nothing for the rest of the gesture.
     */
    private void startDrag(float x) {
        if (mPageMode == PageMode.SCROLL) {
            abortAnimation();
            return;
        }
        isNext = x < mStartX;
        isTurnAllowed = askTurn(isNext);
        if (isTurnAllowed) {
            abortAnimation();
            prepareTurn(isNext);
        }
    }

    private void drag(float x, float y) {
        if (mPageMode == PageMode.SCROLL) {
            // Moving the finger up gives a positive delta, which moves the pages up.
            scrollBy(mLastY - y);
            mLastY = y;
        } else if (isTurnAllowed) {
            // Example: width 1000, start x 800, now x 500 while turning forward gives 300 / 1000 =
            // 0.3; dragging back past the start clamps to 0.
            float moved = isNext ? mStartX - x : x - mStartX;
            mPageAnim.setProgress(Math.max(0f, Math.min(moved / mViewWidth, 1f)));
            invalidate();
        }
    }

    private void endDrag() {
        if (!isTurnAllowed) {
            return;
        }
        // The loader moves before the animation runs, so it is already on the new page while the
        // rest of the turn plays out.
        if (mPageAnim.getProgress() > TURN_THRESHOLD) {
            commitTurn(isNext);
            animateTo(1f);
        } else {
            if (mTouchListener != null) {
                mTouchListener.cancel();
            }
            animateTo(0f);
        }
    }

    /* ---------- turning ---------- */

    /** Turns one page with the mode's animation; false when there is no page that way. */
    boolean turnPage(boolean next) {
        // Unlike a tap or drag, this asks the listener nothing.
        if (mPageLoader == null || !(next ? mPageLoader.hasNext() : mPageLoader.hasPrev())) {
            return false;
        }
        abortAnimation();
        // Scroll, none, or no size yet: the loader moves and the current page is redrawn at once,
        // with no animation.
        if (mPageMode == PageMode.SCROLL || mPageMode == PageMode.NONE || !isPrepared()) {
            if (mPageAnim instanceof ScrollPageAnim) {
                ((ScrollPageAnim) mPageAnim).offset = 0;
            }
            commitTurn(next);
            // Cleared so no later finishAnimation swaps bitmaps for this turn.
            isTurnCommitted = false;
            drawCurPage();
            return true;
        }
        // The neighbour must be drawn before commitTurn moves the loader, since drawNeighbour
        // works from the loader's current page.
        prepareTurn(next);
        commitTurn(next);
        animateTo(1f);
        return true;
    }

    private void prepareTurn(boolean next) {
        mPageLoader.drawNeighbour(mNextBitmap, next);
        // The overlay would hide the animated bitmaps, so it comes off; finishAnimation puts the
        // right one back.
        removeOverlay();
        isTurnCommitted = false;
        mPageAnim.start(next, mCurBitmap, mNextBitmap);
    }

    private void commitTurn(boolean next) {
        isTurnCommitted = true;
        if (next) {
            mPageLoader.next();
        } else {
            mPageLoader.prev();
        }
    }

    private void animateTo(float target) {
        if (mPageMode == PageMode.NONE) {
            finishAnimation();
            return;
        }
        float from = mPageAnim.getProgress();
        mAnimator = ValueAnimator.ofFloat(from, target);
        // The duration scales with the distance left, 400 ms for a full turn: from 0.3 to 1 gives
        // 280 + 1 = 281 ms; the extra 1 keeps it above zero when from equals target.
        mAnimator.setDuration((long) (400 * Math.abs(target - from)) + 1);
        mAnimator.addUpdateListener(animation -> {
            mPageAnim.setProgress((float) animation.getAnimatedValue());
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also fires onAnimationEnd; abortAnimation clears mAnimator first, so a
                // cancelled or replaced animator does not finish the turn a second time.
                if (mAnimator == animation) {
                    mAnimator = null;
                    finishAnimation();
                }
            }
        });
        mAnimator.start();
    }

    private void finishAnimation() {
        // Returns when no turn is running, so repeated calls do nothing.
        if (!mPageAnim.isRunning()) {
            return;
        }
        mPageAnim.stop();
        if (isTurnCommitted) {
            // After a committed turn mNextBitmap holds the target page, so it becomes current and
            // the old page's bitmap is reused for the next neighbour.
            Bitmap shown = mNextBitmap;
            mNextBitmap = mCurBitmap;
            mCurBitmap = shown;
        }
        isTurnCommitted = false;
        updateOverlay();
        invalidate();
    }

    public boolean isRunning() {
        return mPageAnim != null && mPageAnim.isRunning();
    }

    /** Ends a running turn at once, on the page it was turning to. */
    public void abortAnimation() {
        if (mAnimator != null) {
            // mAnimator is cleared before cancel so the end listener skips, and finishAnimation
            // then settles the turn here.
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
        if (mPageAnim != null) {
            finishAnimation();
        }
    }

    /** Scroll mode: moves the pages up by d pixels (down when d is negative). */
    private void scrollBy(float d) {
        // offset > 0 means the view is between the loader's page and the one before it, held in
        // mNextBitmap; 0 means the loader's page alone. Height 1000, offset 0, d 1500: the loader
        // steps forward, offset reaches 1000 and wraps to 0, then steps again and stops at 500.
        // With no page left that way the rest of d is dropped.
        ScrollPageAnim anim = (ScrollPageAnim) mPageAnim;
        int chapter = mPageLoader.getChapterPos();
        int page = mPageLoader.getPagePos();
        while (d > 0) {
            if (anim.offset == 0) {
                if (!mPageLoader.hasNext()) {
                    break;
                }
                mPageLoader.next();
            }
            float step = Math.min(d, mViewHeight - anim.offset);
            anim.offset += step;
            d -= step;
            if (anim.offset >= mViewHeight) {
                anim.offset = 0;
            }
        }
        while (d < 0) {
            if (anim.offset == 0) {
                if (!mPageLoader.hasPrev()) {
                    break;
                }
                // Going back from a page top, the previous page is drawn in and the loader moves
                // back only once offset reaches 0: from offset 500, d -700 goes prev, then offset
                // 800.
                anim.offset = mViewHeight;
                mPageLoader.drawNeighbour(mNextBitmap, false);
            }
            float step = Math.min(-d, anim.offset);
            anim.offset -= step;
            d += step;
            if (anim.offset == 0) {
                mPageLoader.prev();
            }
        }
        // Redraws only when the loader's position changed; otherwise the new offset just needs an
        // invalidate.
        if (chapter != mPageLoader.getChapterPos() || page != mPageLoader.getPagePos()) {
            drawCurPage();
        }
        invalidate();
    }

    /* ---------- drawing ---------- */

    /** Draws the current page anew; during a turn, the page the turn shows it on. */
    void drawCurPage() {
        if (mPageLoader == null || !isPrepared()) {
            return;
        }
        if (mPageAnim instanceof ScrollPageAnim) {
            ScrollPageAnim anim = (ScrollPageAnim) mPageAnim;
            mPageLoader.drawCurPage(mCurBitmap);
            // With no previous page the offset is reset to 0, so the loader's page is shown alone.
            if (anim.offset > 0 && mPageLoader.hasPrev()) {
                mPageLoader.drawNeighbour(mNextBitmap, false);
            } else {
                anim.offset = 0;
            }
        } else if (mPageAnim.isRunning()) {
            // After a commit the target page lives in mNextBitmap, so redrawing it there keeps the
            // page shown after the swap up to date.
            mPageLoader.drawCurPage(isTurnCommitted ? mNextBitmap : mCurBitmap);
        } else {
            mPageLoader.drawCurPage(mCurBitmap);
            updateOverlay();
        }
        invalidate();
    }

    void requestCacheAd() {
        if (mPageTypeListener != null) {
            mPageTypeListener.onRequestCacheAd();
        }
    }

    /** Draws the cover's or the ad's view on a page being turned. */
    void drawPageView(Canvas canvas, boolean cover) {
        if (mPageTypeListener == null) {
            return;
        }
        View view = cover ? mPageTypeListener.getCoverView() : mPageTypeListener.getAdView();
        if (view == null) {
            return;
        }
        // A view not attached anywhere is measured and laid out at the page size so it can draw;
        // an attached view keeps its own layout.
        if (view.getParent() == null) {
            view.measure(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, mViewWidth, mViewHeight);
        }
        view.draw(canvas);
    }

    /** Puts the cover's or the ad's view over a cover or ad page, and takes it off other pages. */
    private void updateOverlay() {
        View view = null;
        // Scroll mode never gets an overlay, and an ad already on top stays without a new ad
        // request.
        boolean ad = mPageTypeListener != null && mPageMode != PageMode.SCROLL && mPageLoader.isAdPage();
        if (ad && isAdOverlay) {
            return;
        }
        if (ad) {
            view = mPageTypeListener.getAdView();
        } else if (mPageTypeListener != null && mPageMode != PageMode.SCROLL && mPageLoader.isCoverPage()) {
            view = mPageTypeListener.getCoverView();
        }
        // Same view as now, including none for none: nothing changes.
        if (view == mOverlay) {
            return;
        }
        removeOverlay();
        if (view != null) {
            UtilsView.removeParent(view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mOverlay = view;
            isAdOverlay = ad;
        }
        // Reached on an ad page only when the ad view was not already on top, so the listener is
        // asked to cache an ad.
        if (ad) {
            requestCacheAd();
        }
    }

    private void removeOverlay() {
        if (mOverlay != null) {
            removeView(mOverlay);
            mOverlay = null;
            // Cleared so the next ad page puts the ad view on again.
            isAdOverlay = false;
        }
    }
}
