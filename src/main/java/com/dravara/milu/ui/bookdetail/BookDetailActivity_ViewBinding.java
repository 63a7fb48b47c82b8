/*
 * Binds the views of a BookDetailActivity layout to the activity's fields, sends taps on four
 * views to the activity's single onClick, and undoes all of this in unbind. The constructor looks
 * up every view under the source view with ButterKnife's Utils helpers. These require the view to
 * exist and, where a class is given, to have that type, and they throw if it does not. The four
 * views that get click listeners are also kept in this object's own fields, because unbind needs
 * them to detach those listeners. An instance binds once in its constructor and can be unbound
 * only once.
 */
package com.dravara.milu.ui.bookdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.qb.mango.ijkplayer.custom.XVideoPlayer;
import com.dravara.common.widget.ForegroundImageView;
import com.dravara.milu.R;
import com.dravara.milu.widget.FixedViewPager;
import com.dravara.milu.widget.behavior.NestedRelativeLayout;

/**
 * 书籍详情Activity的ViewBinding
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value is how unbind detects a
     * second call.
     */
    private BookDetailActivity target;

    /**
     * The four views that get click listeners, kept so unbind can remove each listener. Their
     * names are used as they stand.
     */
    private View view7f090587;
    private View view7f090263;
    private View view7f090264;
    private View view7f0905b9;

    /**
     * Searches the whole window through its decor view, so the activity's content view must
     * already be set, or the required lookups below throw.
     */
    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
        this.target = target;

        // The quoted description passed with each lookup is only used in the exception message
        // when the view is missing or has the wrong type.
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.detail_header_container, "field 'mHeaderContainer'", NestedRelativeLayout.class);

        //标题栏部分
        target.mHeader = Utils.findRequiredView(source, R.id.detail_header, "field 'mHeader'");
        target.mVideoHeader = Utils.findRequiredView(source, R.id.detail_video_header, "field 'mVideoHeader'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'mTitleTv'", TextView.class);

        //书籍信息部分
        target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_cover, "field 'mHeaderBg'", ForegroundImageView.class);
        target.mBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mBookCover'", ImageView.class);
        target.mBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookName'", TextView.class);
        target.mBookASD = Utils.findRequiredViewAsType(source, R.id.tv_book_state_desc, "field 'mBookASD'", TextView.class);
        target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.tv_book_category, "field 'mCategoryTv'", TextView.class);

        //视频信息部分
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.detail_video, "field 'mVideoView'", XVideoPlayer.class);
        target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_dv_book_cover, "field 'mVideoCover'", ImageView.class);
        target.mVideoName = Utils.findRequiredViewAsType(source, R.id.tv_dv_book_name, "field 'mVideoName'", TextView.class);
        target.mVideoAuthor = Utils.findRequiredViewAsType(source, R.id.tv_dv_book_author, "field 'mVideoAuthor'", TextView.class);
        target.mVideoState = Utils.findRequiredViewAsType(source, R.id.tv_dv_book_state, "field 'mVideoState'", TextView.class);

        //书籍数据部分
        target.mBookRanking = Utils.findRequiredViewAsType(source, R.id.tv_detail_rank, "field 'mBookRanking'", TextView.class);
        target.mBookHotness = Utils.findRequiredViewAsType(source, R.id.tv_detail_hotness, "field 'mBookHotness'", TextView.class);
        target.mHotComment = Utils.findRequiredViewAsType(source, R.id.tv_hot_comment, "field 'mHotComment'", TextView.class);
        target.mLeaderboardTop = Utils.findRequiredViewAsType(source, R.id.tv_leaderboard_top, "field 'mLeaderboardTop'", TextView.class);

        //书籍详情部分
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'mViewPager'", FixedViewPager.class);

        // This view is both a field and a click target, so it is found once, then cast with a type
        // check. The same instance is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_add_bookshelf, "field 'mAddBookshelfAc' and method 'onClick'");
        target.mAddBookshelfAc = Utils.castView(view, R.id.tv_add_bookshelf, "field 'mAddBookshelfAc'", TextView.class);
        view7f090587 = view;
        // DebouncingOnClickListener drops a repeated tap that comes before the previous tap has
        // been handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                // All four listeners call the same target.onClick, so the activity must tell them
                // apart by the clicked view.
                target.onClick(clickedView);
            }
        });

        //广告相关
        target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);

        // The back, share and begin-read views only get click handling; no activity field holds
        // them.
        view = Utils.findRequiredView(source, R.id.iv_detail_back, "method 'onClick'");
        view7f090263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_detail_share, "method 'onClick'");
        view7f090264 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail_begin_read, "method 'onClick'");
        view7f0905b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Nulls every bound field so the activity no longer refers to its views. It also removes each
     * listener, because every anonymous listener holds the target.
     */
    @CallSuper
    public void unbind() {
        BookDetailActivity target = this.target;
        if (target == null) {
            // A second unbind finds target already null and fails here instead of clearing fields
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mHeaderContainer = null;
            target.mHeader = null;
            target.mVideoHeader = null;
            target.mTitleTv = null;
            target.mHeaderBg = null;
            target.mBookCover = null;
            target.mBookName = null;
            target.mBookASD = null;
            target.mCategoryTv = null;
            target.mVideoView = null;
            target.mVideoCover = null;
            target.mVideoName = null;
            target.mVideoAuthor = null;
            target.mVideoState = null;
            target.mBookRanking = null;
            target.mBookHotness = null;
            target.mHotComment = null;
            target.mLeaderboardTop = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            target.mAddBookshelfAc = null;
            target.mLlAd = null;
            // The listener must be removed before the reference is dropped, because the field is
            // the only handle to this view that is left.
            this.view7f090587.setOnClickListener(null);
            this.view7f090587 = null;
            this.view7f090263.setOnClickListener(null);
            this.view7f090263 = null;
            this.view7f090264.setOnClickListener(null);
            this.view7f090264 = null;
            this.view7f0905b9.setOnClickListener(null);
            this.view7f0905b9 = null;
        }
    }
}
