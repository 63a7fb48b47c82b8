/*
 * Shows a list of BannerBean pictures in a ViewPager whose adapter repeats them ROUNDS times, so
 * pager positions run far past the list and each is read modulo its size. start() installs a fresh
 * adapter, jumps to the first picture in the middle of the rounds and queues mTurnTask, which
 * moves one page forward every DELAY_TIME ms and queues itself again. Touch, attach and detach
 * stop or restart that task, and startAutoPlay only queues it after start() and while attached.
 * The image loader draws each page and the banner listener hears taps; both are optional.
 */
package com.dravara.common.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravara.common.R;
import com.dravara.common.widget.banner.listener.OnBannerListener;
import com.dravara.common.widget.banner.loader.ImageLoader;
import com.dravara.milu.data.network.model.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures that turn by themselves every few seconds, and under a finger, round and round: after
 * the last comes the first again. A tap on one tells the OnBannerListener; a page change listener
 * gets the pictures' own positions. Set up with the setters, then start().
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between automatic turns, and also the wait after a finger lifts before turning
     * resumes.
     */
    private static final long DELAY_TIME = 3000;
    /** How many times the pager holds the pictures over, so that a finger can turn on past the last one either way. */
    private static final int ROUNDS = 1000;

    private final ViewPager mViewPager;
    private final List<BannerBean> mBannerBeans = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mOnBannerListener;
    private boolean mStarted;
    /**
     * With 0 or 1 pages it neither turns nor queues itself, so auto play simply stops. With 4
     * pictures the count is 4000, and from page 3999 the modulo sends it to 0, which is again the
     * first picture.
     */
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Copies the items into the banner's own list, so later changes to the caller's list are not
     * seen; null leaves it empty. The pages follow the new list through start() or update().
     */
    public Banner setImages(List<BannerBean> images) {
        mBannerBeans.clear();
        if (images != null) {
            mBannerBeans.addAll(images);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener onBannerListener) {
        mOnBannerListener = onBannerListener;
        return this;
    }

    /**
     * The transformer class needs a callable constructor with no arguments; any reflection failure
     * is rethrown as IllegalArgumentException carrying the class name. The true argument makes the
     * pager draw its pages in reverse order.
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(transformer.getName(), e);
        }
        return this;
    }

    /**
     * The given listener is wrapped and added to the pager; the wrapper turns pager positions into
     * picture positions, e.g. position 2001 with 4 pictures becomes 1.
     */
    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An empty list would make the modulo divide by zero, so nothing is passed on
                // then.
                if (mBannerBeans.isEmpty()) {
                    return;
                }
                listener.onPageScrolled(position % mBannerBeans.size(), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (mBannerBeans.isEmpty()) {
                    return;
                }
                listener.onPageSelected(position % mBannerBeans.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
        return this;
    }

    /**
     * Marks the banner started so touch and attach may restart auto play, and sets a new adapter
     * each time so the pager builds its pages from the current list.
     */
    public Banner start() {
        mStarted = true;
        mViewPager.setAdapter(new BannerPagerAdapter());
        // the first picture, half way through the rounds
        mViewPager.setCurrentItem(mBannerBeans.size() > 1 ? mBannerBeans.size() * (ROUNDS / 2) : 0, false);
        // startAutoPlay removes any queued turn first, so a repeated start() or update() never
        // leaves two turns queued.
        startAutoPlay();
        return this;
    }

    /**
     * Returns the banner's own list, not a copy; the adapter reads it each time it counts or
     * builds pages.
     */
    public List<BannerBean> getBannerBeans() {
        return mBannerBeans;
    }

    /**
     * Also jumps back to the first picture, since start() resets the current page.
     */
    public void update(List<BannerBean> images) {
        setImages(images);
        start();
    }

    /**
     * At most one turn is ever pending; a banner that is detached or not yet started queues
     * nothing, and onAttachedToWindow queues the turn later.
     */
    private void startAutoPlay() {
        removeCallbacks(mTurnTask);
        if (mStarted && isAttachedToWindow()) {
            postDelayed(mTurnTask, DELAY_TIME);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down stops automatic turning so the page does not move under it; lifting or
        // cancelling restarts the full delay. The event still goes on to the pager either way.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurnTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once off screen the banner keeps no turn queued; onAttachedToWindow queues one again.
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * With 2 or more pictures the pager holds ROUNDS copies, e.g. 5 pictures give 5000 pages;
         * a single picture gives one page, which cannot be swiped round.
         */
        @Override
        public int getCount() {
            return mBannerBeans.size() > 1 ? mBannerBeans.size() * ROUNDS : mBannerBeans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // getCount is 0 for an empty list, so this modulo is never reached with a size of 0.
            BannerBean bannerBean = mBannerBeans.get(position % mBannerBeans.size());
            ImageView imageView = new ImageView(container.getContext());
            imageView.setId(R.id.banner_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), bannerBean, imageView);
            }
            // The click listener is read when tapped, so one set after start() still hears taps;
            // the captured bean is the one shown on this page.
            imageView.setOnClickListener(v -> {
                if (mOnBannerListener != null) {
                    mOnBannerListener.OnBannerClick(bannerBean);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager treat every existing page as gone when told of a change, so it
            // builds them again instead of keeping old pictures.
            return POSITION_NONE;
        }
    }

    /**
     * Empty callbacks, so a caller can override only the ones it needs.
     */
    public static class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
