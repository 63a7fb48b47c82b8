/*
 * Shows a book's detail page. The book id is read from the intent, then the presenter is asked for
 * the book detail and its leaderboard rank, and a banner ad is requested. The presenter's
 * onRequest callbacks fill either a plain header with a blurred cover or a video header, then
 * build the two tabs and, slightly later, the scroll behaviors that depend on measured sizes. The
 * shelf state is shared by the button, the catalog tab, the video controller and the reader, and
 * is updated from the add callback and from bus events. Video playback pauses on scroll or stop,
 * resumes afterwards, and its saved position is reset on destroy.
 */
package com.dravara.milu.ui.bookdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.general.api.RParam;
import com.general.api.RUri;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnStreamAdListenerAdapter;
import com.qb.llbx.sdk.QBAdManager;
import com.qb.mango.ijkplayer.custom.XVideoPlayer;
import com.qb.mango.ijkplayer.custom.XVideoUtil;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.bean.ShareEntity;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.GaussianBlur;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.ForegroundImageView;
import com.dravara.common.widget.dialog.ShareDialog;
import com.dravara.milu.R;
import com.dravara.milu.data.Const;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.BookDetailInfoModel;
import com.dravara.milu.data.network.model.LeaderboardTop;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.player.MangoVideoPlayerController;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.widget.FixedViewPager;
import com.dravara.milu.widget.behavior.ContentBehavior;
import com.dravara.milu.widget.behavior.HeaderBehavior;
import com.dravara.milu.widget.behavior.NavigationBehavior;
import com.dravara.milu.widget.behavior.NestedRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 详情页
 */
@RUri(
        uri = "mango://book.detail.page",
        params = @RParam(name = "bookId", type = int.class)
)
public
class BookDetailActivity extends BaseReportActivity implements IBookDetailContract.IBookDetailView {


    /**
     * Plain header, shown only when the book reports no video; mVideoHeader takes its place
     * otherwise.
     */
    @BindView(R.id.detail_header)
    View mHeader;

    /**
     * Its measured height sets how far the header can scroll, and the title bar and content
     * behaviors track it by id.
     */
    @BindView(R.id.detail_header_container)
    NestedRelativeLayout mHeaderContainer;

    @BindView(R.id.iv_blur_cover)
    ForegroundImageView mHeaderBg;

    @BindView(R.id.iv_book_cover)
    ImageView mBookCover;

    @BindView(R.id.tv_book_name)
    TextView mBookName;

    /**
     * Holds the formatted line built from author, finish state and word count.
     */
    @BindView(R.id.tv_book_state_desc)
    TextView mBookASD;

    @BindView(R.id.tv_book_category)
    TextView mCategoryTv;

    /**
     * Shows the book score, formatted and styled in refreshRankAndComments.
     */
    @BindView(R.id.tv_detail_rank)
    TextView mBookRanking;

    @BindView(R.id.tv_detail_hotness)
    TextView mBookHotness;

    @BindView(R.id.tv_hot_comment)
    TextView mHotComment;

    @BindView(R.id.detail_tab)
    TabLayout mTabLayout;

    @BindView(R.id.vp_detail)
    FixedViewPager mViewPager;

    /**
     * Stays hidden until the header scrolls past 10dp, and is hidden again when the pager reopens.
     */
    @BindView(R.id.tv_detail_title)
    TextView mTitleTv;

    /**
     * Disabled once the book is on the shelf, so a second add request cannot be sent from it.
     */
    @BindView(R.id.tv_add_bookshelf)
    TextView mAddBookshelfAc;

    // 视频区域
    @BindView(R.id.detail_video)
    XVideoPlayer mVideoView;

    @BindView(R.id.detail_video_header)
    View mVideoHeader;

    @BindView(R.id.iv_dv_book_cover)
    ImageView mVideoCover;
    @BindView(R.id.tv_dv_book_name)
    TextView mVideoName;
    @BindView(R.id.tv_dv_book_author)
    TextView mVideoAuthor;
    @BindView(R.id.tv_dv_book_state)
    TextView mVideoState;

    // 书籍信息
    private int bookId = 17;
    /**
     * Finish flag from the server; 0 is shown as finished and any other value as still updating.
     * It is passed to the catalog tab.
     */
    private int bookStatus;
    /**
     * Kept in step with the shelf button, and handed to the catalog tab, the video controller and
     * the reader when each is created or started.
     */
    private boolean isInBookshelf;

    /**
     * New-chapter position from the detail response. It is only used as an argument when the
     * catalog fragment is built.
     */
    private String lastChapters;
    /**
     * Index 0 is the introduction and index 1 is the catalog, matching the tab positions added in
     * initTabs.
     */
    private List<Fragment> mFragments;
    /**
     * Created lazily in requestData, so it is null until the first request runs.
     */
    private BookDetailPresenter<BookDetailActivity> mPresenter;

    /**
     * Kept from the detail response for the share dialog.
     */
    private String bookName, bookCover, bookDesc;

    // 视频的url用作记忆播放位置的key
    private String mVideoUrl;
    // 记录视频的播放状态
    private boolean videoState;
    // 记录视频是否由滑动暂停
    private boolean mPausedByScroll;

    /**
     * Hidden when the presenter returns no rank.
     */
    @BindView(R.id.tv_leaderboard_top)
    TextView mLeaderboardTop;

    /**
     * Starts out not visible and is shown only when an ad view loads.
     */
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookdetail;
    }

    /**
     * The page draws its own title bar, which ImmersionBar pads below the status bar in initView.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The id may arrive as an int or as a string extra; -1 marks "absent". An unparsable
        // string leaves it at -1 and the page closes; super.onCreate still runs, as Android
        // requires, and requestData makes no request for a closing page.
        bookId = getIntent().getIntExtra("bookId", -1);
        if (bookId == -1) {
            String bookIdStringValue = getIntent().getStringExtra("bookId");
            if (TextUtils.isEmpty(bookIdStringValue)) {
                ToastUtils.makeToast("无效的书籍ID").show();
                finish();
                super.onCreate(savedInstanceState);
                return;
            }
            try {
                bookId = Integer.valueOf(bookIdStringValue);
            } catch (Exception e) {
            }
            if (bookId == -1) {
                ToastUtils.makeToast("无效的书籍ID").show();
                finish();
                super.onCreate(savedInstanceState);
                return;
            }
        }
        // super.onCreate is called after the id is known, since the base class starts the
        // requests that use bookId.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Views must be bound before initListener touches mTabLayout. The unbinder is handed to
        // the base class.
        setUnBinder(ButterKnife.bind(this));
        ImmersionBar.with(this)
                .titleBar(R.id.fl_detail_title)
                .init();
        initListener();

        // 请求数据后再初始化行为参数和选项卡
    }

    /**
     * Needs the header container's measured height, so it runs from a delayed post after the
     * detail data has filled the header.
     */
    private void initBehaviors() {
        NavigationBehavior navigationBehavior =
                (NavigationBehavior) ((CoordinatorLayout.LayoutParams) findViewById(R.id.fl_detail_title).getLayoutParams()).getBehavior();
        // The title bar's behavior follows the header container as it moves.
        navigationBehavior.setDependsLayoutId(R.id.detail_header_container);

        HeaderBehavior headerBehavior =
                (HeaderBehavior) ((CoordinatorLayout.LayoutParams) mHeaderContainer.getLayoutParams()).getBehavior();
        // The negative measured height lets the header scroll up by its full height; a zero height
        // would leave no range.
        headerBehavior.setHeaderOffsetRange(-mHeaderContainer.getMeasuredHeight());
        headerBehavior.setCouldScrollOpen(true);
        headerBehavior.setPagerStateListener(new HeaderBehavior.OnPagerStateListener() {
            @Override
            public void onScrollChange(boolean scroll, int yScroll, int range) {
                // Shows the title once the header moves more than 10dp. Nothing here hides it
                // again; only onPagerOpened does.
                if (scroll && Math.abs(yScroll) > SizeUtils.dp2px(10)) {
                    mTitleTv.setVisibility(View.VISIBLE);
                }

                // 处理视频的滑动暂停
                if (mVideoView != null) {
                    // When the scroll exceeds half the video's height, a playing video is paused
                    // and flagged. On smaller scrolls, only a video that was paused by scrolling
                    // is restarted, so a video the user paused stays paused.
                    if (scroll && Math.abs(yScroll) > mVideoView.getHeight() / 2) {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            mPausedByScroll = true;
                        }
                    } else {
                        if (mPausedByScroll && mVideoView.isPaused()) {
                            mVideoView.restart();
                        }
                        mPausedByScroll = false;
                    }
                }
            }

            @Override
            public void onPagerOpened() {
                mTitleTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPagerClosed() { }
        });

        ContentBehavior contentBehavior =
                (ContentBehavior) ((CoordinatorLayout.LayoutParams) findViewById(R.id.ll_detail_content).getLayoutParams()).getBehavior();
        contentBehavior.setDependsLayoutId(R.id.detail_header_container);
        // Content stops at the nav bar height plus the status bar height, just below the title
        // bar.
        contentBehavior.setFinalY(
                getResources().getDimensionPixelOffset(R.dimen.detail_nav_height)
                        + SizeUtils.getStatusBarHeight(mContext));
    }

    /**
     * Must run after onRequestBookDetail has set lastChapters, bookStatus and isInBookshelf,
     * because the catalog fragment takes them at creation.
     */
    private void initTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setText("简介"));
        mTabLayout.addTab(mTabLayout.newTab().setText("目录"));

        mFragments = new ArrayList<>();
        mFragments.add(IntroductionFragment.newInstance(bookId));
        mFragments.add(CatalogFragment.newInstance(bookId, lastChapters, bookStatus, isInBookshelf));

        // The pager updates the tabs through this listener, and the tabs update the pager through
        // initListener, so the two stay in sync either way.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            @NonNull
            public Fragment getItem(int position) {
                // Returns the held instances instead of building new ones, so the fragments
                // created in initTabs are the ones shown.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }

    private void initListener() {

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                // The catalog tab reports with the page name, while the introduction tab reports
                // an empty page name.
                if (tab.getPosition() == 1) {
                    reportPresenter.reportClickEvent("点击目录",
                            String.valueOf(bookId), getPageName());
                } else if (tab.getPosition() == 0) {
                    reportPresenter.reportClickEvent("点击简介",
                            String.valueOf(bookId), "");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    protected void requestData() {
        // The base request runs first; the finishing check then stops the book requests for a page
        // closed in onCreate.
        super.requestData();
        if (isFinishing()) {
            return;
        }

        if (mPresenter == null) {
            mPresenter = new BookDetailPresenter<>(this);
        }

        // 请求数据
        mPresenter.requestBookDetail(bookId);
        // 书籍排名
        mPresenter.requestLeaderboardTop10(bookId);
        requestAd();
    }

    /**
     * Banner ad for this page; the listener methods run when the ad manager reports load, click or
     * error.
     */
    private void requestAd() {
        AdConfig adConfig = new AdConfig.Builder(19, AdConstant.getBannerTxtImageId()).build();

        QBAdManager.getInstance().createBannerAd(this, adConfig, new OnStreamAdListenerAdapter() {
            @Override
            public void onLoad(View view) {
                if (mLlAd != null) {
                    // Clears any earlier ad so that a repeated load shows one view, not a stack of
                    // them.
                    mLlAd.removeAllViews();
                    if (mLlAd.getVisibility() != View.VISIBLE) {
                        mLlAd.setVisibility(View.VISIBLE);
                    }
                    mLlAd.addView(view);
                }
            }

            @Override
            public void onClick() {}

            @Override
            public void onError(String errMsg, int code) {
            }
        });
    }

    /**
     * 书籍详细信息请求成功回调
     */
    @Override
    public void onRequestBookDetail(BookDetailDataModel data) {
        // A null response leaves the loading state as it is and builds no tabs.
        if (data != null) {
            hideLoading();
            showContent();

            // 获取数据
            bookId = data.getBookInfoDTO().getId();
            isInBookshelf = data.getBookInfoDTO().getJoinBookshelf() == 1;
            bookStatus = data.getBookInfoDTO().getBookFinish();
            bookName = data.getBookInfoDTO().getBookName();
            bookCover = data.getBookInfoDTO().getBookLogoUrl();
            bookDesc = data.getBookInfoDTO().getBookSummary();
            lastChapters = data.getNewChapterPos();

            // 展示标题
            mTitleTv.setText(bookName);
            refreshDetailData(data);

            // 设置是否加入书架
            if (data.getBookInfoDTO().getJoinBookshelf() == 1) {
                updateAddInShelfViewStatus(true);
            } else {
                updateAddInShelfViewStatus(false);
            }

            //初始化选项卡
            initTabs();

            // 初始化行为数据
            mHeaderContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBehaviors();
                }
            }, 50);
        }
    }

    @Override
    public void onRequestLeaderboardTop10(LeaderboardTop model) {
        if (model == null) {
            mLeaderboardTop.setVisibility(View.GONE);
        } else {
            mLeaderboardTop.setVisibility(View.VISIBLE);
            // The placeholder is filled with the leaderboard name and the order number.
            String leaderboardTop = String.format(getString(R.string.leaderboard_top_placeholder), model.getLeaderboardName(), model.getOrder());
            // The colored span starts two or three characters before the end and stops one before
            // it. For order 7, a string of length 20 gets the span 18 to 19, which is one
            // character. For order 12, it gets 17 to 19, which is two characters.
            int orderSpacePose = model.getOrder() >= 10 ? leaderboardTop.length() - 3 : leaderboardTop.length() - 2;
            SpannableString ss = new SpannableString(leaderboardTop);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8700)),
                    orderSpacePose,
                    ss.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mLeaderboardTop.setText(ss);
        }
    }

    /**
     * 添加到书架接口的回调
     */
    @Override
    public void onRequestAddToShelf(boolean isAdd) {
        isInBookshelf = isAdd;
        updateAddInShelfViewStatus(isAdd);

        // 发送eventbus通知
        Bundle data = new Bundle();
        data.putInt("bookId", bookId);
        EventBus.getDefault().post(new BusEvent(1, data));
    }

    /**
     * Requested from refreshDetailHeaderWithVideo only when the book has a video. The URL is kept
     * so that onDestroy can reset its saved play position.
     */
    @Override
    public void onRequestVideoDetail(VideoListDetailModel model) {
        mVideoView.setPlayerType(111);
        mVideoUrl = model.getVideoUrl();
        mVideoView.setUp(model.getVideoUrl(), null);
        // The controller receives the id, URL and shelf state at construction, so later shelf
        // changes are not passed to it here.
        MangoVideoPlayerController mangoController = new MangoVideoPlayerController(mContext,
                bookId, model.getVideoUrl(), isInBookshelf);
        // The cover image is shown in the controller's image view, with the default header
        // background used until it loads.
        Glide.with(mContext).load(model.getVideoDefaultImg())
                .placeholder(R.drawable.bookdetail_default_header_bg).into(mangoController.imageView());

        mVideoView.setController(mangoController);
        mangoController.start();
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        super.onBusEvent(event);
        Bundle bundle = event.getData();
        switch (event.getEventType()) {
            // Event type 20 carries the shelf result in the bundle under "addShelfResult"; the
            // state handed to the reader follows it as the button does.
            case 20:
                isInBookshelf = bundle.getBoolean("addShelfResult");
                updateAddInShelfViewStatus(isInBookshelf);
                break;
        }
    }

    /**
     * Back closes the page. Share opens the share dialog. Add to shelf reports the click and asks
     * the presenter, whose answer arrives in onRequestAddToShelf. Begin reading opens the reader
     * with the current shelf state.
     */
    @OnClick({R.id.iv_detail_back, R.id.iv_detail_share, R.id.tv_add_bookshelf, R.id.tv_detail_begin_read})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail_back:
                finish();
                break;

            case R.id.iv_detail_share:
                showShareDialog();
                break;
            case R.id.tv_add_bookshelf:
                reportPresenter.reportClickEvent("点击加入书架",
                        String.valueOf(bookId), getPageName());
                mPresenter.requestAddToShelf(bookId);
                break;

            case R.id.tv_detail_begin_read:
                reportPresenter.reportClickEvent("点击开始阅读",
                        String.valueOf(bookId), getPageName());
                XReaderProxyActivity.startActivity(this, bookId, isInBookshelf, -1);
                break;
        }
    }

    void refreshDetailData(BookDetailDataModel data) {
        // A video flag of 0 selects the plain header and any other value selects the video header.
        // Both paths then fill the score, hotness and hot comment.
        if (data.getBookInfoDTO().getHasVideo() == 0) {
            mHeader.setVisibility(View.VISIBLE);
            mVideoHeader.setVisibility(View.GONE);
            refreshDetailHeader(data.getBookInfoDTO());
        } else {
            mHeader.setVisibility(View.GONE);
            mVideoHeader.setVisibility(View.VISIBLE);
            refreshDetailHeaderWithVideo(data.getBookInfoDTO());
        }

        refreshRankAndComments(data.getBookInfoDTO());
    }

    void refreshDetailHeader(BookDetailInfoModel data) {
        if (data == null) {
            return;
        }

        // 顶部背景图
        if (mHeaderBg.getVisibility() != View.VISIBLE) {
            mHeaderBg.setVisibility(View.VISIBLE);
        }
        // The cover is loaded as a bitmap and blurred into the header background. The work is
        // posted to the view so that its height is measured by then.
        Glide.with(mContext).asBitmap().load(data.getBookLogoUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mHeaderBg.post(() -> {
                    // Scales to half the screen width and half the view height before blurring; if
                    // either is zero, nothing is drawn.
                    int vWidth = SizeUtils.getScreenWidth(mContext) / 2;
                    int vHeight = mHeaderBg.getHeight() / 2;
                    if (vWidth > 0 && vHeight > 0) {
                        Bitmap bitmap = Bitmap.createScaledBitmap(resource, vWidth, vHeight, false);
                        if (bitmap != null) {
                            GaussianBlur.with(mContext).size(300).put(bitmap, mHeaderBg);
                        }
                    }
                });
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // 封面
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5)));
        if (mBookCover.getVisibility() != View.VISIBLE) {
            mBookCover.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(data.getBookLogoUrl()).apply(options).into(mBookCover);

        // 书名
        mBookName.setText(data.getBookName());

        // 字数、作者、状态信息
        String format = getString(R.string.book_asd_placeholder);
        final String novelStateDesc;
        String bookAuthor;
        // Authors longer than 10 characters are cut: a 12-character name keeps its first 10 and
        // gains "...".
        if (data.getBookAuthor().length() > 10) {
            bookAuthor = data.getBookAuthor().substring(0, 10) + "...";
        } else {
            bookAuthor = data.getBookAuthor();
        }
        if (data.getBookFinish() == 0) {
            novelStateDesc =
                    String.format(format, bookAuthor, getString(R.string.finished_already), data.getBookNum());
        } else {
            novelStateDesc =
                    String.format(format, bookAuthor, getString(R.string.finished_loading), data.getBookNum());
        }
        mBookASD.setText(novelStateDesc);

        // 分类
        String category = data.getCategory();
        // The category is a comma list of indexes into Const.CATETORIES. One to three entries are
        // joined with "·", so "2,5" shows entry 2·entry 5. An empty value, or four or more
        // entries, leaves the view unchanged.
        if (!TextUtils.isEmpty(category)) {
            String[] tempArr = category.split(",");
            if (tempArr.length == 1) {
                mCategoryTv.setText(Const.CATETORIES[Integer.parseInt(tempArr[0])]);
            } else if (tempArr.length == 2) {
                mCategoryTv.setText(Const.CATETORIES[Integer.parseInt(tempArr[0])]
                        + "·" + Const.CATETORIES[Integer.parseInt(tempArr[1])]);
            } else if (tempArr.length == 3) {
                mCategoryTv.setText(Const.CATETORIES[Integer.parseInt(tempArr[0])]
                        + "·" + Const.CATETORIES[Integer.parseInt(tempArr[1])]
                        + "·" + Const.CATETORIES[Integer.parseInt(tempArr[2])]);
            }
        }

    }

    /**
     * Starts the video request first, then fills the cover, name and author-with-suffix views. The
     * line below the author uses the same placeholder as the plain header, but with the category
     * in the author's slot.
     */
    void refreshDetailHeaderWithVideo(BookDetailInfoModel data) {
        if (data == null) {
            return;
        }

        // 播放视频
        int videoId = data.getVideoId();
        mPresenter.requestVideoDetail(videoId);

        // 封面
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5)));
        Glide.with(mContext).load(data.getBookLogoUrl()).apply(options).into(mVideoCover);
        // 书名
        mVideoName.setText(data.getBookName());

        // 作者
        String author;
        if (data.getBookAuthor().length() > 10) {
            author = data.getBookAuthor().substring(0, 10) + "...";
        } else {
            author = data.getBookAuthor();
        }
        author += getString(R.string.book_author_sufix);
        mVideoAuthor.setText(author);

        // 字数、分类、状态信息
        String category = data.getCategory();
        String actString = data.getBookFinish() == 0 ? getString(R.string.finished_already) :
                getString(R.string.finished_loading);
        String tempCategory = "";
        // Only the first category index is shown here, even when the list holds more.
        if (!TextUtils.isEmpty(category)) {
            String[] tempArr = category.split(",");
            tempCategory =  Const.CATETORIES[Integer.parseInt(tempArr[0])];
        }
        String stateTxt = String.format(getString(R.string.book_asd_placeholder), tempCategory,
                actString, data.getBookNum());
        mVideoState.setText(stateTxt);
    }

    void refreshRankAndComments(BookDetailInfoModel data) {
        // 评分、热度、讨论等
        String placeholders = String.format(getString(R.string.book_score_placeholder), data.getBookScore());
        String discussionStr = String.format(getString(R.string.book_discussion_placeholder), data.getHotness());
        SpannableString ss = new SpannableString(placeholders);
        // For a 6-character score string, characters 0 to 3 are drawn 22dp and orange, and
        // characters 4 and 5 are orange at the default size.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8700)),
                0,
                placeholders.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(22, true),//前面是文字大小(22dp)
                0,
                placeholders.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8700)),
                placeholders.length() - 2,
                placeholders.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBookRanking.setText(ss);

        SpannableString ss2 = new SpannableString(discussionStr);
        ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8700)),
                0,
                discussionStr.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new AbsoluteSizeSpan(22, true),//前面是文字大小(22dp)
                0,
                discussionStr.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8700)),
                discussionStr.length() - 3,
                discussionStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBookHotness.setText(ss2);

        // 初始化热评
        if (TextUtils.isEmpty(data.getHotComment())) {
            mHotComment.setVisibility(View.GONE);
        } else {
            mHotComment.setVisibility(View.VISIBLE);
            mHotComment.setText(data.getHotComment());
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        ShareEntity entity = new ShareEntity();
        entity.setActivity(this);
        entity.setImgUrl(bookCover);
        entity.setLinkUrl("http://app.bookshare.example/#/details?id=" + bookId + "&share=1");
        entity.setTitle(bookName);
        entity.setContent(bookDesc);
        ShareDialog shareDialog = new ShareDialog(this, entity);
        shareDialog.setShareItemClickListener(position -> {
            String sessionId = AppPreferencesHelper.getInstance().getString("sessionId", "");
            // The share is sent to the presenter only when a session id is stored; the analytics
            // reports below run either way.
            if (!TextUtils.isEmpty(sessionId)) {
                mPresenter.requestSendShare(sessionId);
            }
            String shareType = "";
            // Positions 0 to 2 map to their own platform strings, and any other position falls
            // through to the last one.
            if (0 == position) {
                shareType = getString(R.string.wechat);
            } else if (1 == position) {
                shareType = getString(R.string.wechat_circle);
            } else if (2 == position) {
                shareType = getString(R.string.qq);
            } else {
                shareType = getString(R.string.qzone);
            }
            Map<String, String> map = new HashMap<>(16);
            map.put("bookId", String.valueOf(bookId));
            map.put("sharePlatform", shareType);
            MobclickAgent.onEvent(mContext, "book_share", map);
            reportPresenter.reportBookShare(bookId, bookName);
            reportPresenter.reportClickEvent("分享",
                    shareType, "书籍详情页");
        });
        shareDialog.showDialog();
    }

    // 更新加入书架按钮的状态
    private void updateAddInShelfViewStatus(boolean isAdd) {
        if (isAdd) {
            mAddBookshelfAc.setEnabled(false);
            setAddShelfDrawable(mAddBookshelfAc, R.mipmap.ic_add_to_shelf_completed);
            mAddBookshelfAc.setText(R.string.already_in_shelf);
            mAddBookshelfAc.setTextColor(getResources().getColor(R.color.color_DDDDDD));
            mAddBookshelfAc.setEnabled(false);
        } else {
            findViewById(R.id.add_to_shelf).setEnabled(true);
            setAddShelfDrawable(mAddBookshelfAc, R.mipmap.ic_add_to_shelf);
            mAddBookshelfAc.setText(R.string.add_to_shelf);
            mAddBookshelfAc.setTextColor(getResources().getColor(R.color.color_505050));
            mAddBookshelfAc.setEnabled(true);
        }
    }

    /**
     * 设置drawable
     */
    private void setAddShelfDrawable(TextView textView, int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the minimum size is applied
        // first. A missing resource leaves the old icon in place.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public String getPageName() {
        return "书籍详情页";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 触发视频暂停
        videoState = mVideoView.isPlaying() || mVideoView.isBufferingPlaying();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only when onStop recorded that the video was running.
        if (videoState) {
            mVideoView.restart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The saved position for this URL is set to 0, so the next opening of the video starts
        // from the beginning.
        if (!TextUtils.isEmpty(mVideoUrl)) {
            XVideoUtil.savePlayPosition(mContext, mVideoUrl, 0L);
        }

        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
