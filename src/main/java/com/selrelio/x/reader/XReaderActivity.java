/*
 * Runs the book reading screen: it builds the page view and its PageLoader, the top and bottom
 * menus, a side drawer with the chapter list and bookmarks, and several dialogs and popups.
 * Loading starts when requestAd applies the ad spacing and calls processLogic, which asks
 * XReaderPresenter for book detail, bookmarks, category and chapters; public methods such as
 * loadBookDetail, onBookMarkLoaded, showCategory and finishChapter take the loaded data and update
 * the screen. PageLoader callbacks keep the seek bar, page tip, category highlight and bookmark
 * ribbon in step with the page on screen, while ReaderMsgHandler defers chapter opening, category
 * scrolling and reward-video reloads. Touch-downs are timed to count reading seconds, and onStop
 * stores the last-read record, reports the time and saves the reading position. Night mode and
 * page style go through ThemeManager, whose callback restyles the menus, drawer and cover views.
 */
package com.selrelio.x.reader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.IRewardVideoAd;
import com.qb.llbx.interfaces.OnRewardVideoAdListener;
import com.qb.llbx.interfaces.OnStreamAdListenerAdapter;
import com.qb.llbx.sdk.QBAdManager;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.bean.ShareEntity;
import com.dravara.common.dialog.AppDialog;
import com.dravara.common.event.BusEvent;
import com.dravara.common.mvp.BaseActivity;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.SystemBarUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.dialog.ShareDialog;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.BookDetailInfoModel;
import com.dravara.milu.data.network.model.BookShelfDataModel;
import com.dravara.milu.data.network.model.BookmarkVO;
import com.umeng.analytics.MobclickAgent;
import com.selrelio.x.reader.model.bean.Chapter;
import com.selrelio.x.reader.model.bean.CollBookBean;
import com.selrelio.x.reader.model.local.ReadSettingManager;
import com.selrelio.x.reader.ui.adapter.BookMarkAdapter;
import com.selrelio.x.reader.ui.adapter.CategoryAdapter;
import com.selrelio.x.reader.ui.dialog.AdRemoveDialog;
import com.selrelio.x.reader.ui.dialog.AddShelfDialog;
import com.selrelio.x.reader.ui.dialog.BrightnessSettingPopup;
import com.selrelio.x.reader.ui.dialog.MoreMenuPopup;
import com.selrelio.x.reader.ui.dialog.ReadSettingPopup;
import com.selrelio.x.reader.ui.dialog.RemindDialog;
import com.selrelio.x.reader.ui.theme.ThemeManager;
import com.selrelio.x.reader.utils.BrightnessUtils;
import com.selrelio.x.reader.utils.EyeCareUtil;
import com.selrelio.x.reader.utils.NetworkUtils;
import com.selrelio.x.reader.utils.StringUtils;
import com.selrelio.x.reader.utils.ToastUtil;
import com.selrelio.x.reader.utils.UtilsView;
import com.selrelio.x.reader.widget.XListView;
import com.selrelio.x.reader.widget.animation.ScrollPageAnim;
import com.selrelio.x.reader.widget.page.IReaderPageTypeListener;
import com.selrelio.x.reader.widget.page.PageLoader;
import com.selrelio.x.reader.widget.page.PageMode;
import com.selrelio.x.reader.widget.page.PageStyle;
import com.selrelio.x.reader.widget.page.PageView;
import com.selrelio.x.reader.widget.page.TxtChapter;
import com.selrelio.x.reader.widget.page.TxtPage;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The reading screen's activity; it also takes the brightness popup's switch changes, the settings
 * popup's page-style choice and ThemeManager's theme-change callback, each handled in its own
 * override further down.
 */
public class XReaderActivity extends BaseActivity implements BrightnessSettingPopup.OnSwitchCheckedChangeListener,
        ReadSettingPopup.OnPageStyleCheckListener, ThemeManager.OnThemeChangeListener {
    private static final String TAG = "ReadActivity";
    /**
     * Key of a parcelable CollBookBean; when it is absent, initData builds a placeholder book from
     * EXTRA_BOOK_ID instead.
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    /**
     * Boolean extra, false when absent, that seeds isBookInShelf and so decides whether leaving
     * the screen first offers to add the book to the shelf.
     */
    public static final String EXTRA_BOOK_IN_SHELF = "book_in_shelf";
    /**
     * initData reads this key both as a String and as an int; the String, when non-empty, becomes
     * the placeholder book's id.
     */
    public static final String EXTRA_BOOK_ID = "bookId";
    /**
     * Chapter index to jump to once the category arrives; -1 when absent means no jump.
     */
    public static final String EXTRA_SUPPLY_CHAPTER_POS = "extra_supply_chapter_pos";
    /**
     * System settings URIs that mBrightObserver watches between onStart and onStop.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor("screen_brightness_mode");
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor("screen_brightness");
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Message codes for ReaderMsgHandler: 1 scrolls the category list, 2 opens the current
     * chapter, 3 reloads the reward video.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;
    public static final int LOAD_REWARD_VIDEO_AD = 3;


    /**
     * Created in onCreate, ahead of super.onCreate, and detached and cleared in onDestroy.
     */
    public XReaderPresenter mPresenter;
    /**
     * Obtained from mPageView in initWidget for mCollBook and set to null in onDestroy, which is
     * why the broadcast receiver checks it.
     */
    public PageLoader mPageLoader;
    private LinearLayout mMaskLayout;
    private FrameLayout mAblTopMenu;
    private Toolbar toolbar;
    private ImageView mBookmarkIv;
    private TextView mAddBookShelfTv;
    private PageView mPageView;
    private LinearLayout mLlBottomMenu;
    private TextView mTvPreChapter;
    private SeekBar mSbChapterProgress;
    private TextView mTvNextChapter;
    private TextView mTvPageTip;
    private TextView mTvCategory;
    private TextView mTvNightMode;
    private TextView brightnessSettingTv;
    private TextView mReadSettingTv;
    private DrawerLayout mDlSlide;
    private RelativeLayout mBookDetailBox;
    private TextView mDrawerBookNameTv;
    private TextView mDrawerBookAuthorTv;
    private TextView mDrawerBookStatusTv;
    private TextView mDrawerReverseCtrlTv;
    private View mDrawerLine;
    private TextView mFinishedTipsTv;
    private XListView mLvCategory;
    private ListView mLvBookmark;
    /**
     * Adapters for the drawer's chapter list and bookmark list, both created in setUpAdapter with
     * the night flag of that moment.
     */
    public CategoryAdapter mCategoryAdapter;
    public BookMarkAdapter mBookmarkAdapter;
    private RadioGroup radioGroup;
    private RadioButton mChapterRb, mBookmarkRb;

    /**
     * Cover page layout inflated on its own in findViews and handed to the page view through
     * getCoverView; its child views are restyled in modifyCoverTheme.
     */
    private View coverPageView;
    private FrameLayout coverRoot;
    private RelativeLayout coverLayer;
    private ImageView coverIv;
    private TextView cBookName;
    private TextView cBookAuthor;
    private TextView disclaimerTv;

    /**
     * Overflow menu with the add or delete bookmark, book detail and share items, set up in
     * initMenuPopWindow.
     */
    private MoreMenuPopup mPopupWindow;
    public ReadSettingPopup mReadSettingPopup;

    private Animation mTopInAnim, mTopOutAnim, mBottomInAnim, mBottomOutAnim;
    private Animation mRightInAnim, mRightOutAnim;
    /**
     * Starts as the intent's book id and is replaced by the detail's id in renderBookDetail; it
     * must parse as an int wherever Integer.parseInt is applied to it.
     */
    private String mBookId;
    /**
     * Name, cover URL and summary come from renderBookDetail; they stay null until detail loads
     * and feed sharing and the last-read record written in onStop.
     */
    private String mBookName;
    private String mBookCover;
    private String mBookDesc;
    /**
     * Copy of EXTRA_SUPPLY_CHAPTER_POS; applied in onCategoryFinish whenever it is not -1.
     */
    private int supplyChapter;

    private CollBookBean mCollBook;

    /**
     * True when the page on screen matches a loaded bookmark; it picks delete over add in the
     * overflow menu and goes with the ribbon icon's visibility.
     */
    private boolean hasBookmark;
    /**
     * Whether the book is on the shelf; set from the intent, the detail's join flag, shelf-add
     * results and shelf bus events.
     */
    private boolean isBookInShelf;

    /**
     * Handler that reaches the activity only through a weak reference, so queued messages do not
     * keep it reachable; onDestroy removes its messages and nulls the field.
     */
    public Handler mHandler = new ReaderMsgHandler(XReaderActivity.this);

    /**
     * Dispatches the three message codes back onto the activity, doing nothing for a code once the
     * activity has been collected.
     */
    private static final class ReaderMsgHandler extends Handler {
        private WeakReference<XReaderActivity> xReaderActivityWeakReference;

        public ReaderMsgHandler(XReaderActivity readerActivity) {
            xReaderActivityWeakReference = new WeakReference<>(readerActivity);
        }

        /**
         * Returns null once the activity has been garbage-collected.
         */
        private XReaderActivity getReader() {
            return xReaderActivityWeakReference == null ? null : xReaderActivityWeakReference.get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            XReaderActivity xReader = getReader();
            switch (msg.what) {
                case WHAT_CATEGORY:
                    if (xReader != null) {
                        // The category list scrolls to the current chapter as the category
                        // button scrolls it.
                        xReader.selectCurrentChapterInCategory();
                    }
                    break;
                case WHAT_CHAPTER:
                    if (xReader != null) {
                        // Sent by finishChapter while the page loader reports status 1, loading.
                        xReader.mPageLoader.openChapter();
                    }
                    break;
                case LOAD_REWARD_VIDEO_AD:
                    if (xReader != null) {
                        // Sent three seconds after an ad page, or a tap on its hint, found the
                        // reward video missing or not yet loaded.
                        xReader.loadRewardVideo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Five-minute inactivity timer; every touch-down cancels it and every touch-up restarts it,
     * and when it runs out the rest reminder dialog appears.
     */
    private CountDownTimer remindTimer;
    /**
     * The three dialogs are built once in initView and restyled by switchMode, which dereferences
     * all of them, so switchMode cannot run before they exist.
     */
    private RemindDialog remindDialog;
    private AddShelfDialog addShelfDialog;
    private AdRemoveDialog removeAdDialog;


    /**
     * Whole seconds counted from gaps between touch-downs shorter than two minutes; bucketed for
     * analytics and reported in onStop.
     */
    private long totalReadTime;
    /**
     * Seconds counted the same way since the last points request; cleared once it reaches nine
     * minutes at a touch-up.
     */
    private long pointAmountTime;
    /**
     * Wall-clock milliseconds of the previous touch-down; 0 means no gap is open, so the next down
     * only records its time.
     */
    private long lastDownTime;

    /**
     * Screen wake lock created in initWidget, acquired in onResume and released in onPause and
     * onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private boolean mChapterReverse = false; // 章节顺序颠倒

    private boolean isNightMode = false;
    /**
     * Guards mBrightObserver so that it is registered at most once between onStart and onStop.
     */
    private boolean isRegistered = false;
    private boolean isOpenEyeProtectionMode = false;

    public BrightnessSettingPopup mBrightnessSettingPopup;

    /**
     * 亮度改变监听
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        // The one-argument callback forwards with a null URI, which matches neither URI test
        // below, so such a call ends after the guard checks.
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        // Reacts only when the brightness popup exists, follows the system setting, and the change
        // did not come from this observer. A system brightness change re-applies the current
        // system brightness; an auto-adjust change restores the default. A change to the
        // brightness-mode URI, which is also registered, reaches neither branch.
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            if (mBrightnessSettingPopup == null) {
                return;
            }
            boolean isBrightFollowSystem = mBrightnessSettingPopup.isBrightFollowSystem();
            if (selfChange || !isBrightFollowSystem)
                return;
            if (BRIGHTNESS_URI.equals(uri)) {
                if (isBrightFollowSystem) {
                    mBrightnessSettingPopup.updateAutoBrightnessValue();
                    BrightnessUtils.setBrightness(XReaderActivity.this, BrightnessUtils.getScreenBrightness(XReaderActivity.this));
                }
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && isBrightFollowSystem) {
                mBrightnessSettingPopup.updateAutoBrightnessValue();
                BrightnessUtils.setDefaultBrightness(XReaderActivity.this);
            }
        }
    };

    /**
     * Besides the base toolbar setup, gives the status bar dark text and the navigation bar a
     * transparent color with dark icons.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        // 设置状态栏深色字体、透明导航栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
    }

    /**
     * 电量和时间广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts while no page loader exists, whether before initWidget has built
            // it or after onDestroy has cleared it.
            if (mPageLoader == null) return;
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                //得到电池当前电量
                int level = intent.getIntExtra("level", 0);
                // The raw level extra, 0 when missing, is handed to the loader unscaled.
                mPageLoader.updateBattery(level);
            }
            //接收时间变化的广播
            else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                mPageLoader.updateTime();
            }
        }
    };

    /**
     * Current reward-video instance, replaced by each loadRewardVideo call and cleared in
     * onDestroy.
     */
    private IRewardVideoAd rewardVideoAd = null;
    /**
     * Set by the listener's onLoaded and onCached and cleared at the start of every load;
     * showForceDialog and the ad page's hint read it.
     */
    private boolean rewardVideoAdLoaded = false;
    private OnRewardVideoAdListener rewardVideoAdListener = new OnRewardVideoAdListenerImpl(this);

    /**
     * Reward-video callbacks that reach the activity through a weak reference, so the ad SDK
     * holding the listener does not keep the activity reachable; each callback that needs the
     * activity returns early once it is gone.
     */
    private static class OnRewardVideoAdListenerImpl implements OnRewardVideoAdListener {
        private WeakReference<XReaderActivity> readerActivityWeakReference;

        public OnRewardVideoAdListenerImpl(XReaderActivity readerActivity) {
            readerActivityWeakReference = new WeakReference<>(readerActivity);
        }

        private XReaderActivity getReaderActivity() {
            return readerActivityWeakReference == null ? null : readerActivityWeakReference.get();
        }

        @Override
        public void onAdClose() {
            LogTool.e("激励视频被关闭...");
        }

        @Override
        public void onComplete() {
            LogTool.e("激励视频播放完成");
        }

        /**
         * On reward, offers the ad-removal dialog and dismisses the forced-viewing dialog, then
         * clears its field so the next showForceDialog call builds a new one.
         */
        @Override
        public void onReward(boolean success, int amount, String reward) {
            LogTool.e("激励视频奖励发放");
            XReaderActivity readerActivity = getReaderActivity();
            if (null == readerActivity) {
                LogTool.e("onError, readerActivity is null");
                return;
            }
            readerActivity.showAdRemoveDialog();
            if (null != readerActivity.mForceViewRewardVideoDlg) {
                if (readerActivity.mForceViewRewardVideoDlg.isShowing()) {
                    readerActivity.mForceViewRewardVideoDlg.dismiss();
                }
                readerActivity.mForceViewRewardVideoDlg = null;
            }
        }

        /**
         * Marks the video ready and reveals the ad page's reward hint when the ad container has
         * already been inflated.
         */
        @Override
        public void onLoaded() {
            XReaderActivity readerActivity = getReaderActivity();
            if (null == readerActivity) {
                LogTool.e("onError, readerActivity is null");
                return;
            }
            readerActivity.rewardVideoAdLoaded = true;
            if (null != readerActivity.mAdRewardTv) {
                readerActivity.mAdRewardTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides the reward hint; rewardVideoAdLoaded keeps its value, which is false after a fresh
         * load.
         */
        @Override
        public void onError(String s) {
            XReaderActivity readerActivity = getReaderActivity();
            if (null == readerActivity) {
                LogTool.e("onError, readerActivity is null");
                return;
            }
            if (null != readerActivity.mAdRewardTv) {
                readerActivity.mAdRewardTv.setVisibility(View.GONE);
            }
        }

        /**
         * Caching also counts as ready, without touching the hint.
         */
        @Override
        public void onCached() {
            XReaderActivity readerActivity = getReaderActivity();
            if (null == readerActivity) {
                LogTool.e("onError, readerActivity is null");
                return;
            }
            readerActivity.rewardVideoAdLoaded = true;
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onClicked() {

        }
    }

    /**
     * Builds the forced-viewing dialog on first use and shows it only when a reward video is
     * loaded and the dialog is not already up. An outside tap does not close it, and the back key
     * finishes the whole activity. onReward dismisses it and clears the field, so a later call
     * builds a fresh one.
     */
    private void showForceDialog() {
        if (null == mForceViewRewardVideoDlg) {
            mForceViewRewardVideoDlg = new AppDialog.Builder(this, R.style.DialygBackgroundDimEnabled)
                    .setContentView(R.layout.dialog_force_view_video)
                    .addDefaultAnim()
                    .create();
            mForceViewRewardVideoDlg.setCanceledOnTouchOutside(false);
            mForceViewRewardVideoDlg.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            });
            View clickToViewTv = mForceViewRewardVideoDlg.findViewById(R.id.click_to_view);
            // Plays the video when an instance exists; otherwise shows a toast and dismisses the
            // dialog.
            clickToViewTv.setOnClickListener(view -> {
                if (null != rewardVideoAd) {
                    rewardVideoAd.show();
                } else {
                    ToastUtils.makeToast("激励视频没有加载，无法展示").show();
                    mForceViewRewardVideoDlg.dismiss();
                }
            });
        }
        // With no loaded video this call shows nothing, though the dialog stays built for later
        // calls.
        if (rewardVideoAdLoaded && null != rewardVideoAd
                && !mForceViewRewardVideoDlg.isShowing()) {
            mForceViewRewardVideoDlg.show();
        }
    }

    /**
     * Builds a placeholder book with the given id and fixed sample metadata, used when the intent
     * carries no CollBookBean; initData may then overwrite the id with the String extra.
     */
    protected static CollBookBean newEmptyBookBean(int bookId) {

        CollBookBean bookBean = new CollBookBean();
        bookBean.set_id(String.valueOf(bookId));
        bookBean.setTitle("逍遥派");
        bookBean.setAuthor("白马出淤泥");
        bookBean.setShortIntro("金庸武侠中有不少的神秘高手，书中或提起名字，或不曾提起，总之他们要么留下了绝世秘笈，要么就名震武林。 独孤九剑的创始者，独孤求败，他真的只创出九剑吗？ 残本葵花...");
        bookBean.setCover("");
        bookBean.setHasCp(true);
        bookBean.setLatelyFollower(60213);
        bookBean.setRetentionRatio(22.87);
        bookBean.setUpdated("2017-05-07T18:24:34.720Z");
        bookBean.setChaptersCount(1160);
        bookBean.setLastChapter("第1659章 朱长老");
        bookBean.setIsLocal(false);
        bookBean.setIsUpdate(true);
        return bookBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPresenter exists before super.onCreate runs; the popups and listeners built in initView
        // take it as an argument.
        mPresenter = new XReaderPresenter(this);

        isOpenEyeProtectionMode = ReadSettingManager.getInstance().isEyeProtectionMode();
        // Clearing the saved flag when EyeCareUtil reports no permission makes checkEyeCare below
        // take its switchEyeCare branch; the other branch uses mBrightnessSettingPopup, which
        // initWidget has not built at this point.
        if (isOpenEyeProtectionMode && !EyeCareUtil.checkPermission(this)) {
            ReadSettingManager.getInstance().setEyeProtectionMode(false);
            isOpenEyeProtectionMode = false;
        }
        checkEyeCare(isOpenEyeProtectionMode);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Registered here and unregistered in onDestroy. The battery action is a sticky broadcast,
        // so its current value is delivered soon after registering, not only on the next change.
        registerReceiver(mReceiver, intentFilter);

        super.onCreate(savedInstanceState);


        mPresenter.reportPageVisit("阅读器页面");
    }

    @Override
    protected void onBusEvent(BusEvent busEvent) {
        // Event type 1 carries the id of a book just shelved. Matching this book hides the add
        // button for good. Any other id shows it again while this book is off the shelf.
        if (1 == busEvent.getEventType()) {
            // bookId defaults to -1 when the bundle lacks it, so such an event never matches this
            // book and can only re-show the button for a book off the shelf.
            Bundle bundle = busEvent.getData();
            if (null == bundle) return;
            if (mBookId.equals(String.valueOf(bundle.getInt("bookId", -1)))) {
                isBookInShelf = true;
                mAddBookShelfTv.setVisibility(View.GONE);
            } else if (!isBookInShelf) {
                mAddBookShelfTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader;
    }

    /**
     * Setup order matters: findViews binds the views first; initData fills mCollBook before
     * initWidget asks the page view for a loader; the three dialogs exist before initWidget
     * because its switchMode call sets their night mode; initClick runs last because it installs
     * listeners on mPageLoader.
     */
    @Override
    protected void initView() {
        mContext = this;

        findViews();

        initData(); // init bookId

        initMaskLayout();

        initMenuAnim(); // 处理菜单动画

        initTopMenu();

        initBottomMenu();

        createAddShelfDialog();

        createRemindDialog();

        createAdRemoveDialog();

        initMenuPopWindow();

        initWidget();

        // 设置当前Activity的Theme
        ThemeManager.registerThemeChangeListener(this);

        if (isNightMode) {
            ThemeManager.setThemeMode(ThemeManager.ThemeMode.NIGHT);
        } else {
            ThemeManager.setThemeMode(ThemeManager.ThemeMode.DAY);
        }

        initClick();
    }

    /**
     * Binds the activity's views; the cover views are looked up on coverPageView, a separately
     * inflated layout that is not part of the activity's content.
     */
    private void findViews() {
        // bind view
        mMaskLayout = (LinearLayout) findViewById(R.id.read_mask_layout);
        mAblTopMenu = (FrameLayout) findViewById(R.id.read_abl_top_menu);
        toolbar = (Toolbar) findViewById(R.id.reader_toolbar);
        mBookmarkIv = (ImageView) findViewById(R.id.iv_bookmark_icon);
        mAddBookShelfTv = (TextView) findViewById(R.id.tv_add_bookshelf);
        mPageView = (PageView) findViewById(R.id.read_pv_page);
        mLlBottomMenu = (LinearLayout) findViewById(R.id.read_ll_bottom_menu);
        mTvPreChapter = (TextView) findViewById(R.id.read_tv_pre_chapter);
        mSbChapterProgress = (SeekBar) findViewById(R.id.read_sb_chapter_progress);
        mTvNextChapter = (TextView) findViewById(R.id.read_tv_next_chapter);
        mTvPageTip = (TextView) findViewById(R.id.read_tv_page_tip);
        mTvCategory = (TextView) findViewById(R.id.read_tv_category);
        mTvNightMode = (TextView) findViewById(R.id.tv_mode_setting);
        brightnessSettingTv = (TextView) findViewById(R.id.tv_brightness_setting);
        mReadSettingTv = (TextView) findViewById(R.id.tv_read_setting);
        mDlSlide = (DrawerLayout) findViewById(R.id.read_dl_slide);
        mBookDetailBox = (RelativeLayout) findViewById(R.id.reader_drawer_book_detail_box);
        mDrawerBookNameTv = (TextView) findViewById(R.id.tv_drawer_book_name);
        mDrawerBookAuthorTv = (TextView) findViewById(R.id.tv_drawer_book_author);
        mDrawerBookStatusTv = (TextView) findViewById(R.id.tv_drawer_book_status);
        mDrawerReverseCtrlTv = (TextView) findViewById(R.id.tv_drawer_reverse_ctrl);
        mDrawerLine = findViewById(R.id.drawer_line);
        mFinishedTipsTv = (TextView) findViewById(R.id.book_not_finished_tips);
        mLvCategory = (XListView) findViewById(R.id.read_iv_category);
        mLvBookmark = (ListView) findViewById(R.id.read_iv_bookmark);
        radioGroup = (RadioGroup) findViewById(R.id.activity_reader_category_radio_group);
        mChapterRb = (RadioButton) findViewById(R.id.radio_chapters);
        mBookmarkRb = (RadioButton) findViewById(R.id.radio_bookmark);
        mEmptyBookmarkLayout = (LinearLayout) findViewById(R.id.included_empty_book_mark);
        mEmptyBookmarkIv = (ImageView) findViewById(R.id.reader_empty_bookmark_img);
        mEmptyBookmarkTv1 = (TextView) findViewById(R.id.reader_empty_bookmark_title1);
        mEmptyBookmarkTv2 = (TextView) findViewById(R.id.reader_empty_bookmark_title2);
        coverPageView = LayoutInflater.from(this).inflate(R.layout.layout_reader_cover, null, false);
        coverRoot = coverPageView.findViewById(R.id.fl_cover_root);
        coverLayer = coverPageView.findViewById(R.id.rl_cover_layer);
        coverIv = coverPageView.findViewById(R.id.img_reader_bookcover);
        cBookName = coverPageView.findViewById(R.id.tv_reader_bookname);
        cBookAuthor = coverPageView.findViewById(R.id.tv_reader_bookauthor);
        disclaimerTv = coverPageView.findViewById(R.id.tv_cover_disclaimer);
    }

    /**
     * Chooses the book: the parcelable bean when present, otherwise a placeholder. Example: with
     * only the String extra "42", getIntExtra finds no int under that key and returns -1,
     * newEmptyBookBean(-1) builds the placeholder, and set_id("42") then gives it the real id.
     */
    protected void initData() {
        if (null == getIntent().getParcelableExtra(
                EXTRA_COLL_BOOK)) {
            String bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
            mCollBook = newEmptyBookBean(getIntent().getIntExtra(EXTRA_BOOK_ID, -1));
            if (!TextUtils.isEmpty(bookId)) mCollBook.set_id(bookId);
        } else {
            mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        }
        isBookInShelf = getIntent().getBooleanExtra(EXTRA_BOOK_IN_SHELF, false);
        supplyChapter = getIntent().getIntExtra(EXTRA_SUPPLY_CHAPTER_POS, -1);
        if (null != mCollBook)
            mBookId = mCollBook.get_id();
    }

    /**
     * Shows the content area and fetches the config; loading the book itself begins in requestAd,
     * which runs processLogic.
     */
    @Override
    protected void requestData() {
        super.requestData();
        showContent();
        mPresenter.getConfig();
    }

    /**
     * Reads the ad spacing from the config map, applies it to the loader, then starts loading the
     * book. Missing keys and a null map leave the values at 0, and unknown keys are skipped.
     * Example: {pageIndex=5, returnChapter=2, returnMsec=30000} gives setAdInterval(30000, 5, 2);
     * the argument order differs from the key order.
     */
    public void requestAd(Map<String, Integer> pageInterval) {
        int interval = 0, chapterInterval = 0, pageCount = 0;
        if (null != pageInterval) {
            for (Map.Entry<String, Integer> entry : pageInterval.entrySet()) {
                String key = entry.getKey();
                switch (key) {
                    case "pageIndex":
                        pageCount = entry.getValue().intValue();
                        break;
                    case "returnChapter":
                        chapterInterval = entry.getValue().intValue();
                        break;
                    case "returnMsec":
                        interval = entry.getValue().intValue();
                        break;
                    default:
                        break;
                }
            }
        }
        mPageLoader.setAdInterval(interval, pageCount, chapterInterval);
        processLogic();
    }

    /**
     * Shows the first-read guide overlay when the settings say this is the first read; a tap on
     * the overlay hides it.
     */
    private void initMaskLayout() {
        if (ReadSettingManager.getInstance().isFirstRead()) {
            mMaskLayout.setVisibility(View.VISIBLE);
        } else {
            mMaskLayout.setVisibility(View.GONE);
        }
        mMaskLayout.setOnClickListener(v -> mMaskLayout.setVisibility(View.GONE));
    }

    private void initMenuPopWindow() {
        mPopupWindow = new MoreMenuPopup(mContext);
        // The bookmark item deletes the matching bookmark when the page has one, using bookmarkId
        // and bookmarkPos from the last successful curPageHasBookmark, and otherwise adds one;
        // only this item dismisses the popup here.
        mPopupWindow.setOnMenuItemClickListener(menuId -> {
            if (menuId == R.id.tv_pop_add_bookmark) {
                if (hasBookmark) {
                    mPresenter.deleteBookmark(bookmarkId, bookmarkPos);
                } else {
                    mPresenter.reportClickEvent("点击添加书签", String.valueOf(mBookId), "");
                    addBookmark();
                }
                mPopupWindow.dismiss();
            } else if (menuId == R.id.tv_pop_book_detail) {
                mPresenter.reportClickEvent("点击书籍详情", String.valueOf(mBookId), "");
                goBookDetail();
            } else if (menuId == R.id.tv_pop_share) {
                shareBook();
            }
        });
    }

    /**
     * Opens only after bookMarkLoaded is set, by the bookmark load or by book detail, so the add
     * or delete label reflects fetched data. It is anchored at the top end, 10 dp from the edge,
     * with a y offset of status bar height plus toolbar height plus 5 dp, just below the toolbar.
     */
    private void showMenuPopupWindow() {
        if (!bookMarkLoaded) {
            return;
        }
        mPopupWindow.setNightMode(isNightMode);
        mPopupWindow.updateOpBookmarkState(hasBookmark);

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.END,
                SizeUtils.dp2px(10), ImmersionBar.getStatusBarHeight(this)
                        + toolbar.getHeight() + SizeUtils.dp2px(5));
    }

    /**
     * Prompt shown on leaving an unshelved book: cancel leaves the screen, confirm disables the
     * add button and asks the presenter to add the book, and onAddBookshelf re-enables the button.
     * mBookId must parse as an int here.
     */
    private void createAddShelfDialog() {
        addShelfDialog = new AddShelfDialog(mContext, isNightMode);
        View addShelf = LayoutInflater.from(mContext).inflate(R.layout.dialog_addshelf, null);
        addShelfDialog.setView(addShelf);
        addShelf.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            addShelfDialog.dismiss();
            finish();
        });
        addShelf.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            mAddBookShelfTv.setEnabled(false);
            mPresenter.addToBookshelf(Integer.parseInt(mBookId), true);
        });
    }

    /**
     * Size and background are set after show(), once the dialog has its window; the background is
     * cleared so only the custom layout shows, sized 242 by 150 dp.
     */
    private void showAddToShelfDialog() {
        addShelfDialog.show();
        Window window = addShelfDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = SizeUtils.dp2px(242);
            lp.height = SizeUtils.dp2px(150);
            window.setAttributes(lp);
        }
    }

    /**
     * The rest reminder cannot be cancelled by the user; its callback restarts the five-minute
     * timer and closes the dialog.
     */
    private void createRemindDialog() {
        remindDialog = new RemindDialog(mContext, view -> {
            startRemindTimer();
            remindDialog.dismiss();
        });
        remindDialog.setCancelable(false);
    }

    /**
     * Cancels the timer before showing, so a direct call while it is still counting does not bring
     * the dialog up a second time later.
     */
    public void showRemindDialog() {
        if (null != remindTimer)
            remindTimer.cancel();
        remindDialog.show(getSupportFragmentManager(), isNightMode);
    }

    /**
     * Confirming removes the ad pages from the loader; the dialog ignores outside taps.
     */
    private void createAdRemoveDialog() {
        View adRemove = LayoutInflater.from(mContext).inflate(R.layout.dialog_remove_ad_hint, null);
        removeAdDialog = new AdRemoveDialog(mContext, isNightMode);
        removeAdDialog.setView(adRemove);
        removeAdDialog.setCanceledOnTouchOutside(false);
        adRemove.findViewById(R.id.tv_ad_remove_confirm).setOnClickListener(view -> {
            closeAd();
            removeAdDialog.dismiss();
        });
    }

    /**
     * Ignores repeat calls while showing; once shown, the window is resized to 242 by 164 dp with
     * no background.
     */
    public void showAdRemoveDialog() {
        if (null == removeAdDialog) return;
        if (removeAdDialog.isShowing()) return;
        removeAdDialog.show();
        Window window = removeAdDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = SizeUtils.dp2px(242);
            lp.height = SizeUtils.dp2px(164);
            window.setAttributes(lp);
        }
    }

    /**
     * Adds a bookmark for the page on screen through the presenter, and onAddBookmark receives the
     * result. Nothing is sent when the loader has no page at the current position or the page has
     * no lines.
     */
    private void addBookmark() {
        int pagePos = mPageLoader.getPagePos();
        TxtPage currentPage = mPageLoader.getCurPageNoCallback(pagePos);
        if (currentPage == null) {
            return;
        }

        int chapterPos = mPageLoader.getChapterPos();
        // The category list must hold chapterPos; the bookmark stores that chapter's id and title
        // along with the page and chapter positions and the progress string.
        int chapterId = mPageLoader.getChapterCategory().get(chapterPos).getChapterId();

        String desc = "";
        // 页面没有内容行时不添加书签
        if (currentPage.getLines() != null && currentPage.getLines().size() > 0) {
            // On page 0 the second line, when present, is used as the description and otherwise
            // the first line. The bookmark is sent only when the page has lines; otherwise nothing is saved.
            desc = (pagePos > 0 || currentPage.getLines().size() < 2) ? currentPage.getLines().get(0) : currentPage.getLines().get(1);
            mPresenter.addBookmark(Integer.parseInt(mBookId), chapterId, mPageLoader.getPagePos(),
                    chapterPos, desc, mPageLoader.getChapterCategory().get(chapterPos).getTitle()
                    , mPageLoader.getProgressStr());
        }
    }

    private void goBookDetail() {
        Router.with(this).uri("mango://book.detail.page?bookId=" + mBookId).go();
    }

    /**
     * Shares the book with the name, cover and summary set by renderBookDetail, which are null
     * before detail arrives. Each pick reports the share to analytics and the presenter, and also
     * asks the presenter to send it when a session id exists.
     */
    private void shareBook() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setActivity(this);
        shareEntity.setImgUrl(mBookCover);
        shareEntity.setLinkUrl("http://app.share.example/#/details?id=" + mBookId + "&share=1");
        shareEntity.setTitle(mBookName);
        shareEntity.setContent(mBookDesc);
        ShareDialog shareDialog = new ShareDialog(this, shareEntity);
        shareDialog.setShareItemClickListener(index -> {
            if (!TextUtils.isEmpty(AppPreferencesHelper.getInstance().getSessionId())) {
                mPresenter.requestSendShare();
            }
            String platform;
            // Indexes 0 to 2 pick a named platform; any other index falls through to the last one.
            if (0 == index) {
                platform = getString(R.string.wechat);
            } else if (1 == index) {
                platform = getString(R.string.wechat_circle);
            } else if (2 == index) {
                platform = getString(R.string.qq);
            } else {
                platform = getString(R.string.qzone);
            }
            Map<String, String> map = new HashMap<>(16);
            map.put("bookId", mBookId);
            map.put("sharePlatform", platform);
            MobclickAgent.onEvent(mContext, "book_share", map);
            mPresenter.reportBookShare(Integer.parseInt(mBookId), mBookName);
            mPresenter.reportClickEvent("分享", platform, "阅读器");
        });
        shareDialog.showDialog();
    }

    /**
     * Sets the more icon for the current mode; switchMode's invalidateOptionsMenu makes this run
     * again after each mode change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        menu.findItem(R.id.action_more).setIcon(isNightMode ? R.mipmap.ic_reader_menu : R.mipmap.ic_reader_menu_day);

        return true;
    }

    /**
     * Builds the page loader and popups, applies the brightness and creates the wake lock. A
     * software layer is used only below API 18. The drawer is locked closed, so swipes cannot open
     * it and only the category button's openDrawer call does.
     */
    @SuppressLint("InvalidWakeLockTag")
    protected void initWidget() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mPageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);////关闭硬件加速
        }
        mPageLoader = mPageView.getPageLoader(mCollBook);
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        mBrightnessSettingPopup = new BrightnessSettingPopup(this, mPresenter);
        mBrightnessSettingPopup.setSwitchCheckedChangeListener(this);
        mReadSettingPopup = new ReadSettingPopup(this, mPageLoader, mPresenter);
        mReadSettingPopup.setOnPageStyleCheckListener(this);
        //初始化目录和书签适配器
        setUpAdapter();
        //夜间模式按钮的状态
        switchMode();

        //设置当前Activity的Brightness
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            // Auto brightness restores the default; otherwise the saved manual level is applied.
            BrightnessUtils.setDefaultBrightness(this);
        } else {
            BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim wake lock keeps the screen on, possibly dimmed; onResume acquires it with no
        // timeout, so the releases in onPause and onDestroy are what end it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");

    }

    /**
     * The top menu is padded by the status bar height from KitKat on. The back arrow leaves at
     * once for a shelved book or when offline, and otherwise offers to add the book first, the
     * same rule as onBackPressed.
     */
    protected void initTopMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置 PaddingTop
            mAblTopMenu.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
        }
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);//去除标题栏
            actionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(view -> {
            if (isBookInShelf) {
                finish();
            } else {
                if (!com.selrelio.x.reader.utils.NetworkUtils.isConnected()) {
                    finish();
                    return;
                }
                showAddToShelfDialog();
            }
        });
        toolbar.inflateMenu(R.menu.menu_more);
        // 设置 Menu的点击
        toolbar.setOnMenuItemClickListener(item -> {
            // Opening the overflow menu hides the add-to-shelf button; toggleMenu shows it again
            // the next time the menus open for an unshelved book.
            if (item.getItemId() == R.id.action_more) {
                mAddBookShelfTv.setVisibility(View.GONE);
                showMenuPopupWindow();
            }
            return true;
        });
    }

    /**
     * Resets the bottom menu's bottom margin to 0, whatever the layout set.
     */
    protected void initBottomMenu() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
        params.bottomMargin = 0;
        mLlBottomMenu.setLayoutParams(params);
    }

    /**
     * While the top menu is hidden, every focus change hides the status bar again so it matches
     * the menu state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (null == mAblTopMenu) return;
        //隐藏StatusBar
        if (mAblTopMenu.getVisibility() != View.VISIBLE) {
            ImmersionBar.hideStatusBar(getWindow());
        }
    }

    /**
     * The label names the mode a tap switches to: the day label in night mode and the night label
     * in day mode.
     */
    protected void toggleNightMode() {
        if (isNightMode) {
            mTvNightMode.setText(StringUtils.getString(R.string.mode_day));
        } else {
            mTvNightMode.setText(StringUtils.getString(R.string.night_mode));
        }
        updateNightModeTv(isNightMode);
    }

    /**
     * A bookmark row's delete action asks the presenter to delete by id and row; a plain tap
     * closes the drawer if open and jumps to the stored chapter and page, passing the stored
     * content along.
     */
    @SuppressLint("WrongConstant")
    protected void setUpAdapter() {
        mCategoryAdapter = new CategoryAdapter(isNightMode);
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setFastScrollEnabled(true);

        mBookmarkAdapter = new BookMarkAdapter(isNightMode);
        mBookmarkAdapter.setOnBookMarkItemClickListener((vo, position, isDelete) -> {
            if (isDelete) {
                // 删除
                mPresenter.deleteBookmark(String.valueOf(vo.getId()), position);
            } else {
                if (mDlSlide.isDrawerOpen(Gravity.START)) {
                    mDlSlide.closeDrawer(Gravity.START);
                }
                mPageLoader.skipToChapter(vo.getChapterPos(), vo.getPagePos(), vo.getContent());
            }
        });
        mLvBookmark.setAdapter(mBookmarkAdapter);
        mLvBookmark.setFastScrollEnabled(true);
    }

    /**
     * The observer is unregistered first and then registered for all three URIs, guarded by
     * isRegistered, so repeated onStart calls never add a second registration; any failure is only
     * logged.
     */
    protected void registerBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_ADJ_URI, false,
                            mBrightObserver);
                    isRegistered = true;
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "register mBrightObserver error! " + throwable);
        }
    }

    /**
     * Undoes registerBrightObserver once; failures are only logged.
     */
    protected void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (isRegistered) {
                    getContentResolver().unregisterContentObserver(mBrightObserver);
                    isRegistered = false;
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }

    private void closeAd() {
        mPageLoader.removeAdPages();
    }

    /**
     * Starts a fresh reward-video load: the ready flag is cleared first, so the old instance is
     * not offered while the new one loads, and the listener sets it again. A null instance from
     * the ad manager only shows a toast.
     */
    private void loadRewardVideo() {
        rewardVideoAdLoaded = false;
        AdConfig adConfig = new AdConfig.Builder(25,
                AdConstant.getRewardVideoId()).build();
        rewardVideoAd = QBAdManager.getInstance().createRewardVideoAd(this, adConfig);
        if (null == rewardVideoAd) {
            ToastUtils.makeToast("rewardVideoAd instance is null").show();
            return;
        }
        IRewardVideoAd.RewardAdParam rewardParams = new IRewardVideoAd.RewardAdParam();
        rewardParams.setOrientation(1)
                .setRewardAmount(3)
                .setRewardName("金币")
                .setSupportDeepLink(true)
                .setUserID("user123")
                .setVideoMute(false);

        rewardVideoAd.setRewardAdParam(rewardParams);
        rewardVideoAd.setRewardVideoAdListener(rewardVideoAdListener);
        rewardVideoAd.load();
    }

    /**
     * Reward hint inside the ad container; null until the first ad page is built.
     */
    private TextView mAdRewardTv;
    private LinearLayout mEmptyBookmarkLayout;
    private ImageView mEmptyBookmarkIv;
    private TextView mEmptyBookmarkTv1;
    private TextView mEmptyBookmarkTv2;
    private AppDialog mForceViewRewardVideoDlg;
    /**
     * Native ad view cached by onRequestCacheAd and placed into the container by getAdView;
     * replaced on each successful load.
     */
    private View mCachedAdView;
    /**
     * Ad page layout inflated once and reused for every ad page.
     */
    private View mAdViewContainer;
    /**
     * Wraps a native ad view in the shared ad page layout; a null view returns null. The reward
     * hint is shown, and made to play the video, only when a video is loaded; otherwise it is
     * invisible but keeps its space, and a reload is queued for three seconds later. The ad view
     * then becomes the container's only child.
     */
    private View getAdViewContainer(View adView) {
        if (null == adView) return null;
        if (null == mAdViewContainer) {
            View view = getLayoutInflater().inflate(R.layout.layout_ad, null);
            mAdRewardTv = view.findViewById(R.id.tv_reader_ad_hint);
            mAdViewContainer = view;
        }
        if (null == rewardVideoAd || !rewardVideoAdLoaded) {
            mAdRewardTv.setVisibility(View.INVISIBLE);
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(LOAD_REWARD_VIDEO_AD, 3000);
            }
        } else {
            mAdRewardTv.setVisibility(View.VISIBLE);
            mAdRewardTv.setOnClickListener((view -> {
                if (null != rewardVideoAd && rewardVideoAdLoaded) {
                    rewardVideoAd.show();
                } else {
                    LogTool.v("reader", "no reward video");
                    if (null != mHandler) {
                        mHandler.sendEmptyMessageDelayed(LOAD_REWARD_VIDEO_AD, 3000);
                    }
                }
            }));
        }

        FrameLayout frameContainer = mAdViewContainer.findViewById(R.id.ll_reader_ad_container);
        // A view that already has a parent cannot be added to another, so it is detached first,
        // and the container is emptied of any previous ad.
        UtilsView.removeParent(adView);
        frameContainer.removeAllViews();
        frameContainer.removeAllViewsInLayout();
        if (null != adView) {
            frameContainer.addView(adView);
        }
        return mAdViewContainer;
    }

    /**
     * Wires the clicks and callbacks; mPageLoader must already exist.
     */
    @SuppressLint("WrongConstant")
    protected void initClick() {
        // The add button disables itself until onAddBookshelf reports back, so repeated taps send
        // no repeated requests.
        mAddBookShelfTv.setOnClickListener(v -> {
            // reader to add book shelf
            mPresenter.reportClickEvent("点击加入书架", String.valueOf(mBookId), "阅读器");
            mAddBookShelfTv.setEnabled(false);
            mPresenter.addToBookshelf(Integer.parseInt(mBookId));
        });
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // Set by onChapterChange and cleared by onPageChange; onPageCountChange uses it to
            // tell a new chapter's page count from a re-layout of the same chapter.
            boolean isChapterChange;
            // Marks the new chapter in the category list, refreshes the ribbon, and when
            // isCurChapter is true offers the forced reward-video dialog.
            @Override
            public void onChapterChange(int pos, boolean isCurChapter) {
                LogTool.e("chapterPos:" + pos + "; showAd:" + isCurChapter);
                isChapterChange = true;
                mCategoryAdapter.setChapter(pos);
                if (curPageHasBookmark(pos)) {
                    hasBookmark = true;
                    mBookmarkIv.setVisibility(View.VISIBLE);
                } else {
                    hasBookmark = false;
                    mBookmarkIv.setVisibility(View.GONE);
                }
                if (isCurChapter) {
                    showForceDialog();
                }
            }

            // Asks the presenter for the listed chapters and queues a category scroll to the
            // current chapter.
            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                mPresenter.loadChapter(mBookId, requestChapters);
                mHandler.sendEmptyMessage(WHAT_CATEGORY);
            }

            // Titles are passed through StringUtils.convertCC before the list is shown.
            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                for (TxtChapter chapter : chapters) {
                    chapter.setTitle(StringUtils.convertCC(chapter.getTitle(), mContext));
                }
                mCategoryAdapter.refreshItems(chapters);
                // A supplied chapter position is applied only after the category arrives, because
                // skipToChapter needs the chapter list. -1 (absent) is ignored; 0 is the first chapter.
                if (supplyChapter != -1) {
                    if (null != mPageLoader) {
                        mPageLoader.skipToChapter(supplyChapter);
                    }
                }
            }

            // Resets the seek bar for the chapter's page count and re-checks bookmarks. Example:
            // 12 pages gives max 11, and for a new chapter the tip reads chapter pos+1, page
            // pos+1, of 12; a count of 0 gives max 0 rather than -1. For a new chapter the ribbon
            // is checked at page 0; otherwise the bookmarks' page positions are recomputed for the
            // new layout.
            @Override
            public void onPageCountChange(int count) {
                LogTool.v("page count:" + count);
                // 1: 加载中, 3: 加载出错
                if ((mPageLoader.getPageStatus() == 1
                        || mPageLoader.getPageStatus() == 3)) {
                    mSbChapterProgress.setEnabled(false);
                } else {
                    mSbChapterProgress.setEnabled(true);
                }

                mSbChapterProgress.setMax(Math.max(0, count - 1));
                mSbChapterProgress.setProgress(mPageLoader.getPagePos());
                if (isChapterChange)
                    mTvPageTip.setText(String.format(getString(R.string.progress_in_chapter_hint),
                            mPageLoader.getChapterPos() + 1,
                            mPageLoader.getPagePos() + 1,
                            (mSbChapterProgress.getMax() + 1)));
                if (isChapterChange) {
                    if (curPageHasBookmark(0)) {
                        hasBookmark = true;
                        mBookmarkIv.setVisibility(View.VISIBLE);
                    } else {
                        hasBookmark = false;
                        mBookmarkIv.setVisibility(View.GONE);
                    }
                } else {
                    updateBookmarkTag();
                }
            }

            // Leaves chapter-change mode, moves the seek bar on a later pass of the message loop
            // through post, and refreshes the ribbon for the new page.
            @Override
            public void onPageChange(int pos) {
                isChapterChange = false;
                mSbChapterProgress.post(() -> mSbChapterProgress.setProgress(pos));
                if (curPageHasBookmark(pos)) {
                    hasBookmark = true;
                    mBookmarkIv.setVisibility(View.VISIBLE);
                } else {
                    hasBookmark = false;
                    mBookmarkIv.setVisibility(View.GONE);
                }
            }

        });

        // Records whether the last change came from the user; the page tip follows the thumb only
        // while the bottom menu is visible, and releasing the thumb jumps only when the page
        // differs from the current one.
        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean isSlide = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isSlide = fromUser;
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    mTvPageTip.setVisibility(View.VISIBLE);
                    mTvPageTip.setText(String.format(getString(R.string.progress_in_chapter_hint),
                            mPageLoader.getChapterPos() + 1,
                            progress + 1,
                            (mSbChapterProgress.getMax() + 1)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isSlide) {
                    mPresenter.reportClickEvent("调节进度", "", "");
                }
                int pagePos = mSbChapterProgress.getProgress();
                if (pagePos != mPageLoader.getPagePos()) {
                    mPageLoader.skipToPage(pagePos);
                }
            }
        });
        // 加载激励视频
        loadRewardVideo();
        // 提供广告页与封面页的视图
        mPageView.setReaderPageTypeListener(new IReaderPageTypeListener() {
            // Scroll mode gets no ad page; other modes get the shared container around the cached
            // ad view, or null when none has loaded yet.
            @Override
            public View getAdView() {
                LogTool.e("getAdView:");
                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                    return null;
                }
                return getAdViewContainer(mCachedAdView);
            }

            // Preloads a native ad for a coming ad page, except in scroll mode; errors and clicks
            // are ignored, leaving any earlier cached view in place.
            @Override
            public void onRequestCacheAd() {
                LogTool.e("onRequestCachedAd");
                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                    // 滚动模式不支持章节广告
                    return;
                }
                AdConfig adConfig = new AdConfig.Builder(7,
                        AdConstant.getTopTxtBottomImageId())
                        .build();
                QBAdManager.getInstance().createNativeAd(XReaderActivity.this, adConfig, new OnStreamAdListenerAdapter() {
                    @Override
                    public void onLoad(View adView) {
                        LogTool.e("onLoad..");
                        mCachedAdView = adView;
                    }

                    @Override
                    public void onError(String err, int errCode) {

                    }

                    @Override
                    public void onClick() {

                    }

                });
            }

            @Override
            public View getCoverView() {
                return coverPageView;
            }
        });
        mPageView.setTouchListener(new PageView.TouchListener() {
            // A touch while the menus are open closes them and returns false; otherwise it returns
            // true.
            @Override
            public boolean onTouch() {
                if (mAblTopMenu.getVisibility() == View.VISIBLE) {
                    toggleMenu();
                    return false;
                }
                return true;
            }

            @Override
            public void center() {
                toggleMenu();
            }

            // Both page turns report the click and return true.
            @Override
            public boolean prePage() {
                mPresenter.reportClickEvent("翻页", String.valueOf(mBookId), "");
                return true;
            }

            @Override
            public boolean nextPage() {
                mPresenter.reportClickEvent("翻页", String.valueOf(mBookId), "");
                LogTool.d("nextPage");
                return true;
            }

            @Override
            public void cancel() {
                LogTool.d("cancelPage");
            }
        });

        // In reverse order row i shows chapter count-1-i. Example: 100 chapters, reversed, row 0
        // opens chapter 99.
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mPresenter.reportClickEvent("点击目录", String.valueOf(mBookId), "阅读器");
            mDlSlide.closeDrawer(Gravity.START);
            if (mCategoryAdapter.isReverse()) {
                mPageLoader.skipToChapter(mCategoryAdapter.getItemCount() - 1 - position);
            } else {
                mPageLoader.skipToChapter(position);
            }
        });

        // Scrolls the category to the current chapter when it has rows, closes the menus and opens
        // the drawer; openDrawer works despite the closed lock, which only blocks the user's
        // swipes.
        mTvCategory.setOnClickListener((view) -> {
            mPresenter.reportClickEvent("点击目录书签", "", "");
            if (mCategoryAdapter.getCount() > 0) {
                selectCurrentChapterInCategory();
            }
            toggleMenu();
            mDlSlide.openDrawer(Gravity.START);
        });

        // Both settings buttons close the menus before showing their popup at the bottom of the
        // window.
        mReadSettingTv.setOnClickListener((view) -> {
            mPresenter.reportClickEvent("点击阅读设置", "", "");
            toggleMenu();
            mReadSettingPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });

        brightnessSettingTv.setOnClickListener((view) -> {
            mPresenter.reportClickEvent("点击亮度设置", "", "");
            toggleMenu();
            mBrightnessSettingPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });

        // The category highlight moves only when the loader reports that the skip happened.
        mTvPreChapter.setOnClickListener((view -> {
            mPresenter.reportClickEvent("点击进度", String.valueOf(mBookId), "");
            if (mPageLoader.skipPreChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        }));

        mTvNextChapter.setOnClickListener((view -> {
            mPresenter.reportClickEvent("点击进度", String.valueOf(mBookId), "");
            if (mPageLoader.skipNextChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        }));

        // Flips the mode before switchMode so the dialogs, popups, adapter and label all read the
        // new value; leaving night mode keeps whatever style the loader reports.
        mTvNightMode.setOnClickListener((view) -> {
            isNightMode = !isNightMode;
            // Activity 主题切换
            ThemeManager.setThemeMode(isNightMode ? ThemeManager.ThemeMode.NIGHT : ThemeManager.ThemeMode.DAY);
            mPageLoader.setPageStyle(isNightMode ? PageStyle.NIGHT : mPageLoader.getPageStyle(), true);
            // Menu PopupWindow
            mReadSettingPopup.setNightMode(isNightMode);
            mPresenter.reportClickEvent("日间/夜间模式调节", isNightMode ? "夜间模式" : "日间模式", "");
            switchMode();
        });

        // The chapters tab is checked before the listener is set, so this initial state neither
        // reports a click nor redraws the tabs.
        radioGroup.check(R.id.radio_chapters);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Bookmark tab: the unfinished tip is hidden and the order control made invisible but
            // kept in the layout; the empty view replaces the list when there are no bookmarks.
            if (group.getCheckedRadioButtonId() == R.id.radio_bookmark) {
                mPresenter.reportClickEvent("点击书签", "", "");
                updateBottomDrawable(mBookmarkRb, true);
                updateBottomDrawable(mChapterRb, false);
                mFinishedTipsTv.setVisibility(View.GONE);
                mDrawerReverseCtrlTv.setVisibility(View.INVISIBLE);
                if (mBookmarkAdapter.getCount() > 0) {
                    mLvBookmark.setVisibility(View.VISIBLE);
                    findViewById(R.id.included_empty_book_mark).setVisibility(View.GONE);
                } else {
                    mLvBookmark.setVisibility(View.GONE);
                    findViewById(R.id.included_empty_book_mark).setVisibility(View.VISIBLE);
                }
                mLvCategory.setVisibility(View.GONE);
            } else if (group.getCheckedRadioButtonId() == R.id.radio_chapters) {
                mPresenter.reportClickEvent("点击目录", String.valueOf(mBookId), "阅读器");
                // Chapters tab: the unfinished tip follows notFinished from renderBookDetail.
                mFinishedTipsTv.setVisibility(notFinished ? View.VISIBLE : View.GONE);
                mDrawerReverseCtrlTv.setVisibility(View.VISIBLE);
                updateBottomDrawable(mBookmarkRb, false);
                updateBottomDrawable(mChapterRb, true);
                mLvCategory.setVisibility(View.VISIBLE);
                mLvBookmark.setVisibility(View.GONE);
                findViewById(R.id.included_empty_book_mark).setVisibility(View.GONE);
            }
        });

        // Reversing acts only while the chapter list is shown; the adapter gets the new order and
        // the current chapter position, and the label shows the order now in effect.
        mDrawerReverseCtrlTv.setOnClickListener(v -> {
            if (mLvCategory.getVisibility() != View.VISIBLE) {
                return;
            }
            mChapterReverse = !mChapterReverse;
            mPresenter.reportClickEvent("选择排序", mChapterReverse ? "倒序" : "正序", "阅读器");
            mDrawerReverseCtrlTv.setText(!mChapterReverse ? "正序" : "倒序");
            updateChapterReverseIcon();
            mCategoryAdapter.updateAfterReverse(mChapterReverse, mPageLoader.getChapterPos());
        });
    }

    public void updateNightModeTv(boolean isNight) {
        mTvNightMode.setText(getString(isNight ? R.string.mode_day : R.string.night_mode));
        Drawable drawable = getResources().getDrawable(isNight ? R.mipmap.ic_mode_day : R.mipmap.ic_mode_night);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //注意，必须设置Bounds，否则不会出现图片
        mTvNightMode.setCompoundDrawables(null, drawable, null, null);
    }

    protected void updateChapterReverseIcon() {
        Drawable drawable = mChapterReverse ? getResources().getDrawable(R.mipmap.icon_book_chapter_order) :
                getResources().getDrawable(R.mipmap.icon_book_chapter_order_positive);
        if (null == drawable) return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //注意，必须设置Bounds，否则不会出现图片
        mDrawerReverseCtrlTv.setCompoundDrawables(drawable, null, null, null);
    }

    protected void updateBottomDrawable(RadioButton rb, boolean checked) {
        Drawable drawable = checked ? getResources().getDrawable(R.mipmap.icon_title_bg_x) :
                getResources().getDrawable(R.mipmap.icon_title_bg_x_transparent);
        if (null == drawable) return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //注意，必须设置Bounds，否则不会出现图片
        rb.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * Hides or shows both menus together. On hide the top bar turns invisible at once while the
     * bottom bar waits for its slide-out to end; on show the top bar appears at once and the
     * bottom bar becomes visible when its slide-in ends. Each call sets a new listener on the
     * shared animation, replacing the last one.
     */
    protected void toggleMenu() {
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //关闭
            ImmersionBar.hideStatusBar(getWindow());

            mAblTopMenu.startAnimation(mTopOutAnim);
            mBottomOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlBottomMenu.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.INVISIBLE);
            if (mAddBookShelfTv.getVisibility() == View.VISIBLE) {
                mAddBookShelfTv.startAnimation(mRightOutAnim);
                mAddBookShelfTv.setVisibility(View.INVISIBLE);
            }
        } else {
            ImmersionBar.showStatusBar(getWindow());

            mAblTopMenu.startAnimation(mTopInAnim);
            mAblTopMenu.setVisibility(View.VISIBLE);
            mTvPageTip.setVisibility(View.VISIBLE);
            // The tip uses the seek bar's progress, not the loader's page. Example: chapter index
            // 4, progress 3 and max 11 show 5, 4 and 12.
            mTvPageTip.setText(String.format(getString(R.string.progress_in_chapter_hint),
                    mPageLoader.getChapterPos() + 1,
                    mSbChapterProgress.getProgress() + 1,
                    (mSbChapterProgress.getMax() + 1)));
            mBottomInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlBottomMenu.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLlBottomMenu.startAnimation(mBottomInAnim);
            // The add-to-shelf button slides in only for a book not on the shelf.
            if (!isBookInShelf) {
                mAddBookShelfTv.setVisibility(View.VISIBLE);
                mAddBookShelfTv.startAnimation(mRightInAnim);
            }
        }
    }

    /**
     * Loads the six slide animations once; the two slide-outs are set to 200 ms.
     */
    protected void initMenuAnim() {
        if (null != mTopInAnim) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        mRightInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        mRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * Finishes the screen on an empty book id. Book detail and the chapter reload are requested on
     * every call, but bookmarks and the category only until their first result arrives, so
     * repeated calls do not fetch them again.
     */
    protected void processLogic() {
        if (TextUtils.isEmpty(mBookId)) {
            ToastUtils.makeToast("无效的书籍ID").show();
            finish();
            return;
        }
        mPresenter.loadBookDetail(Integer.parseInt(mBookId));

        if (!bookMarkLoaded) {
            mPresenter.loadBookMark(mBookId);
        }
        if (!categoryLoaded) {
            mPresenter.loadCategory(mBookId);
        }
        mPresenter.reloadChapter(mBookId);
    }

    /**
     * A failed add leaves the ribbon and the flag as they were.
     */
    public void onAddBookmark(Boolean addResult) {
        if (addResult) {
            hasBookmark = true;
            mBookmarkIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Broadcasts the result as bus event 20, hides the add button on success and always re-enables
     * it, undoing the disable done by the click handlers.
     */
    public void onAddBookshelf(Boolean success) {
        isBookInShelf = success;
        Bundle data = new Bundle();
        data.putBoolean("addShelfResult", success);
        EventBus.getDefault().post(new BusEvent(20, data));
        if (success) {
            mAddBookShelfTv.setVisibility(View.GONE);
        }
        mAddBookShelfTv.setEnabled(true);
    }

    /**
     * Set by onBookMarkLoaded and also by loadBookDetail; gates the overflow menu and the bookmark
     * fetch in processLogic.
     */
    private boolean bookMarkLoaded = false;
    /**
     * Set by showCategory, even when the loader is absent; gates the category fetch in
     * processLogic.
     */
    private boolean categoryLoaded = false;

    public void onBookMarkLoaded(List<BookmarkVO> bookmarks) {
        bookMarkLoaded = true;
        renderBookMark(bookmarks);
    }

    /**
     * pos is the adapter row that was deleted; after removing it the ribbon is re-checked, and an
     * open bookmark tab switches to the empty view when the list is now empty.
     */
    public void onBookMarkDeleted(boolean result, int pos) {
        if (result) {
            ToastUtils.makeToast("删除书签成功").show();
            mBookmarkAdapter.removeItem(mBookmarkAdapter.getItem(pos));
            showBookmarkRibbon(); // 重置标记位: the current page may still have another bookmark
            if (null != radioGroup && radioGroup.getCheckedRadioButtonId() == R.id.radio_bookmark) {
                if (mBookmarkAdapter.getCount() > 0) {
                    mLvBookmark.setVisibility(View.VISIBLE);
                    findViewById(R.id.included_empty_book_mark).setVisibility(View.GONE);
                } else {
                    mLvBookmark.setVisibility(View.GONE);
                    findViewById(R.id.included_empty_book_mark).setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtils.makeToast("删除书签失败").show();
        }
    }
    /**
     * Replaces the bookmark list, re-checks the ribbon for the page on screen, and when the
     * bookmark tab is open shows the list or the empty view.
     */
    protected void renderBookMark(List<BookmarkVO> bookmarks) {
        mBookmarkAdapter.refreshItems(bookmarks);
        // 初始化时需要检查当前页面是否存在标签
        showBookmarkRibbon();
        if (null != radioGroup && radioGroup.getCheckedRadioButtonId() == R.id.radio_bookmark) {
            if (mBookmarkAdapter.getCount() > 0) {
                mLvBookmark.setVisibility(View.VISIBLE);
                findViewById(R.id.included_empty_book_mark).setVisibility(View.GONE);
            } else {
                mLvBookmark.setVisibility(View.GONE);
                findViewById(R.id.included_empty_book_mark).setVisibility(View.VISIBLE);
            }
        }
    }

    /** Shows the ribbon, and sets hasBookmark, as the current page has a bookmark or not. */
    private void showBookmarkRibbon() {
        if (curPageHasBookmark(mPageLoader.getPagePos())) {
            hasBookmark = true;
            mBookmarkIv.setVisibility(View.VISIBLE);
        } else {
            hasBookmark = false;
            mBookmarkIv.setVisibility(View.GONE);
        }
    }

    /**
     * Id and adapter row of the bookmark last matched by curPageHasBookmark, used by the overflow
     * menu to delete it.
     */
    private String bookmarkId;
    private int bookmarkPos;
    /**
     * Looks for a bookmark in the current chapter for which TxtPage.marked, given its content, is
     * true on the page at pagePos. No bookmarks, a chapter index past the category, or no page at
     * pagePos give false. The first match wins: its page position is updated and its id and row
     * are remembered. Example: bookmarks for chapter ids 7 and 9, reading chapter 9 whose page
     * matches the second, gives true with bookmarkPos 1.
     */
    protected boolean curPageHasBookmark(int pagePos) {
        if (mBookmarkAdapter.getItems().size() == 0) return false;
        int chapterPos = mPageLoader.getChapterPos();
        if (chapterPos >= mPageLoader.getChapterCategory().size()) {
            return false;
        }
        TxtPage curPage = mPageLoader.getCurPageNoCallback(pagePos);
        int curChapterId = mPageLoader.getChapterCategory().get(chapterPos).getChapterId();
        for (BookmarkVO bookmarkVO : mBookmarkAdapter.getItems()) {
            if (bookmarkVO.getChaptersId() == curChapterId) {
                if (null != curPage) {
                    if (curPage.marked(bookmarkVO.getContent())) {
                        bookmarkVO.setPagePos(pagePos);
                        bookmarkId = String.valueOf(bookmarkVO.getId());
                        bookmarkPos = mBookmarkAdapter.getItems().indexOf(bookmarkVO);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * After a re-layout, moves each current-chapter bookmark's page position to a page that
     * marked() matches; when several pages match, the last one wins. Returns early with no pages,
     * no bookmarks or a chapter index past the category.
     */
    public void updateBookmarkTag() {
        List<TxtPage> txtPageList = mPageLoader.getCurPageList();
        if (null == txtPageList || txtPageList.size() <= 0) {
            return;
        }
        List<BookmarkVO> marks = mBookmarkAdapter.getItems();
        if (null == marks || marks.size() <= 0) {
            return;
        }
        int chapterPos = mPageLoader.getChapterPos();
        if (chapterPos >= mPageLoader.getChapterCategory().size()) {
            return;
        }
        int curChapterId = mPageLoader.getChapterCategory().get(chapterPos).getChapterId();
        for (BookmarkVO bookmarkVO : marks) {
            if (bookmarkVO.getChaptersId() == curChapterId) {
                for (TxtPage txtPage : txtPageList) {
                    if (txtPage.marked(bookmarkVO.getContent())) {
                        bookmarkVO.setPagePos(txtPageList.indexOf(txtPage));
                    }
                }
            }
        }
    }

    /**
     * Takes the loaded chapter list: marks the category loaded, hands the chapters to the loader's
     * book and refreshes it, starts the reminder timer, reports a read and re-checks the ribbon.
     * mBookId must parse as an int.
     */
    public void showCategory(List<Chapter> chapters) {
        categoryLoaded = true;
        if (null == mPageLoader) return;
        if (null != mPageLoader.getCollBook()) {
            mPageLoader.getCollBook().setChapters(chapters);
        }
        mPageLoader.refreshChapterList();
        startRemindTimer();
        mPresenter.reportBookReadCount(Integer.parseInt(mBookId), mBookName);
        if (curPageHasBookmark(mPageLoader.getPagePos())) {
            hasBookmark = true;
            mBookmarkIv.setVisibility(View.VISIBLE);
        } else {
            hasBookmark = false;
            mBookmarkIv.setVisibility(View.GONE);
        }
    }

    /**
     * Positions the loader from the server progress when the detail has one, and otherwise calls
     * useLocalReadRecord(false). Setting bookMarkLoaded here lets the overflow menu open before
     * the bookmark list arrives. A join flag of 0 means off the shelf and any other value on it.
     */
    public void loadBookDetail(BookDetailDataModel dataModel) {
        if (null == dataModel) return;
        bookMarkLoaded = true;
        if (null != dataModel.getBookReadingProgress()) {
            mPageLoader.locationBook(mBookId, dataModel.getBookReadingProgress().getChapterPos()
                    , dataModel.getBookReadingProgress().getPagePos());
        } else {
            mPageLoader.useLocalReadRecord(false);
        }
        if (null != dataModel.getBookInfoDTO()) {
            isBookInShelf = (dataModel.getBookInfoDTO().getJoinBookshelf() == 0) ? false : true;
            renderBookDetail(dataModel.getBookInfoDTO());
        }
    }

    /**
     * Fills the drawer header, the cover page and the share fields from the detail, and replaces
     * mBookId with the detail's id. Images get 10-pixel rounded corners, and tapping the drawer
     * cover opens the detail page.
     */
    protected void renderBookDetail(BookDetailInfoModel detail) {
        // render view
        if (null == detail) return;
        mBookId = String.valueOf(detail.getId());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        ImageView category_cover = findViewById(R.id.xreader_category_book_cover);
        Glide.with(this).load(detail.getBookLogoUrl()).apply(requestOptions).into(category_cover);
        category_cover.setOnClickListener((view -> {
            Router.with(this).uri("mango://book.detail.page?bookId=" + mBookId).go();
        }));
        mBookName = detail.getBookName();
        mBookCover = detail.getBookLogoUrl();
        mBookDesc = detail.getBookSummary();

        Glide.with(this).load(mBookCover).apply(requestOptions).into(coverIv);
        cBookName.setText(mBookName);
        cBookAuthor.setText(String.format(getResources().getString(R.string.placeholder_author), detail.getBookAuthor()));
        disclaimerTv.setText(String.format(getString(R.string.cover_disclaimer), getThirdSource(detail.getThirdAccount())));

        mDrawerBookNameTv.setText(detail.getBookName());
        mDrawerBookAuthorTv.setText(String.format(getResources().getString(R.string.placeholder_author), detail.getBookAuthor()));
        // A finish value of 1 sets notFinished: the status gets the ongoing text, color and
        // background, and the drawer's unfinished tip shows; any other value gets the finished
        // look.
        notFinished = detail.getBookFinish() == 1;
        mDrawerBookStatusTv.setText(notFinished ? "连载中" : "完结");
        mFinishedTipsTv.setVisibility(notFinished ? View.VISIBLE : View.GONE);
        mDrawerBookStatusTv.setTextColor(getResources().getColor(notFinished ? R.color.color_00ad82 : R.color.color_FF8700));
        mDrawerBookStatusTv.setBackgroundResource(notFinished ? R.drawable.shape_reader_drawer_not_finished_bg :
                R.drawable.shape_reader_drawer_finished_bg);
    }

    /**
     * Maps an account code to the source name in the cover disclaimer; codes "1", "2" and "3" each
     * have a name, and any other code gets the same name as "3".
     */
    private String getThirdSource(String third) {
        switch (third) {
            case "1":
                return "咪咕";
            case "2":
                return "暗夜";
            case "3":
                return "谜鹿";
            default:
                return "谜鹿";
        }
    }

    /**
     * True while the book is unfinished; set in renderBookDetail and read by the chapters tab to
     * show the tip.
     */
    protected boolean notFinished;
    /**
     * Selects the current chapter's row in the category list. In reverse order, list row i shows
     * chapter count-1-i. Example: 100 chapters with the current chapter at 10 selects row 89.
     */
    private void selectCurrentChapterInCategory() {
        if (mCategoryAdapter.isReverse()) {
            mLvCategory.setSelection(mCategoryAdapter.getCount() - mPageLoader.getChapterPos() - 1);
        } else {
            mLvCategory.setSelection(mPageLoader.getChapterPos());
        }
    }

    /**
     * While the page status is 1, loading, asks the handler to open the chapter on a later loop
     * pass; the category adapter is redrawn in every case.
     */
    public void finishChapter() {
        // 1: 加载中
        if (mPageLoader.getPageStatus() == 1) {
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Stops a page-turn animation that is still running when the network error shows.
     */
    @Override
    public void showNetworkError() {
        super.showNetworkError();
        if (mPageView.isRunning()) {
            mPageView.abortAnimation();
        }
    }

    public void errorChapter() {
        mPageLoader.chapterError();
    }

    /**
     * A result of 1 shows the points toast; other values show nothing.
     */
    public void onRequestSendReadTime(int time) {
        if (1 == time) {
            showPointAddToast();
        }
    }

    private void showPointAddToast() {
        SpannableString spannableString = new SpannableString("阅读满10分钟，+100积分");
        // The span runs from indexOf("+100"), which is 8, to 12 exclusive, so exactly the four
        // characters "+100" are colored.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8700)),
                "阅读满10分钟，+100积分".indexOf("+100"), 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new ToastUtil()._short(this, spannableString)
                .setToastBackground(ContextCompat.getColor(this, R.color.white), R.drawable.bg_toast)
                .setToastSize(SizeUtils.dp2px(187), SizeUtils.dp2px(45), 14).show();
    }

    /**
     * Creates the five-minute timer once, with one-minute ticks that do nothing, and starts it;
     * each start counts the full five minutes again, so the reminder comes after five minutes
     * without a touch.
     */
    private void startRemindTimer() {
        if (null == remindTimer) {
            remindTimer = new CountDownTimer(5 * 60 * 1000, 1 * 60 * 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    showRemindDialog();
                }
            };
        }
        remindTimer.start();
    }

    /**
     * Times reading from touch-downs and then passes every event on. Each down after the first
     * adds the whole seconds since the previous down unless the gap is two minutes or more.
     * Example: downs 45.9 s apart add 45; a 150 s gap adds nothing but still moves lastDownTime.
     * On up, once pointAmountTime reaches 540 s the points request is sent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (lastDownTime == 0L) {
                    Date date = new Date();
                    lastDownTime = date.getTime();
                } else {
                    Date date = new Date();
                    long now = date.getTime();
                    long interval = now - lastDownTime;
                    Log.d("mango", "interval time:" + interval);
                    long seconds = interval / 1000;
                    // Ignore intervals of 2 min or longer
                    if (seconds < 120) {
                        totalReadTime += seconds;
                        pointAmountTime += seconds;
                    }
                    lastDownTime = now;
                }
                if (null != remindTimer) {
                    remindTimer.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                LogTool.v("reader", "pointAmountTime:" + pointAmountTime);
                if (pointAmountTime >= 9 * 60) {
                    mPresenter.requestSendReadTime();
                    // Clearing lastDownTime too makes the next down open a new gap instead of
                    // counting time across the request.
                    pointAmountTime = 0L;
                    lastDownTime = 0L;
                }
                startRemindTimer();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registered here and unregistered in onStop, so brightness changes are followed only while
     * the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // 注册亮度观察者
        registerBrightObserver();
    }

    /**
     * Keeps the screen awake while in the foreground and logs a read event with the book id.
     */
    @SuppressLint("WakelockTimeout")
    @Override
    protected void onResume() {
        super.onResume();
        // 恢复屏幕常亮
        if (null != mWakeLock)
            mWakeLock.acquire();
        Map<String, String> readMap = new HashMap<>(16);
        readMap.put("bookId", String.valueOf(mBookId));
        MobclickAgent.onEvent(mContext, "book_read", readMap);
    }

    /**
     * Releases the wake lock, pauses eye care when it is on, and stops the reminder timer while
     * the screen is away.
     */
    @Override
    protected void onPause() {
        LogTool.v("阅读器----> onPause()");
        super.onPause();

        // 关闭屏幕常亮
        if (null != mWakeLock && mWakeLock.isHeld())
            mWakeLock.release();

        // 关闭查看护眼效果
        if (isOpenEyeProtectionMode) {
            EyeCareUtil.pauseEyeCare();
        }
        if (null != remindTimer) {
            remindTimer.cancel();
        }
    }

    /**
     * Saves the last-read record, reports reading time, then saves the reading position. Duration
     * buckets by totalReadTime: 5 or less is 0-5s, 45 is 6-59s, 600 is 1-10m, 601 is 10-30m, 3600
     * is 30-60m and more is 60m+.
     */
    @Override
    protected void onStop() {
        // An empty id, which processLogic rejects, skips every numeric parse of it below.
        if (!TextUtils.isEmpty(mBookId)) AppPreferencesHelper.getInstance().putInt(
                "last_read_bookId", Integer.parseInt(mBookId));
        AppPreferencesHelper.getInstance().putBoolean("last_read_in_bookshelf",
                isBookInShelf);
        AppPreferencesHelper.getInstance().putLastReadTime(System.currentTimeMillis());
        AppPreferencesHelper.getInstance().putString("last_read_bookThumb", mBookCover);
        AppPreferencesHelper.getInstance().putString("last_read_bookName", mBookName);
        AppPreferencesHelper.getInstance().putInt("last_read_chapterPos",
                mPageLoader.getChapterPos());
        Map<String, String> readDuration = new HashMap<>(16);
        if (totalReadTime <= 5) {
            readDuration.put("0-5s", String.valueOf(mBookId));
        } else if (totalReadTime <= 59) {
            readDuration.put("6-59s", String.valueOf(mBookId));
        } else if (totalReadTime <= 600) {
            readDuration.put("1-10m", String.valueOf(mBookId));
        } else if (totalReadTime <= 1800) {
            readDuration.put("10-30m", String.valueOf(mBookId));
        } else if (totalReadTime <= 3600) {
            readDuration.put("30-60m", String.valueOf(mBookId));
        } else {
            readDuration.put("60m+", String.valueOf(mBookId));
        }
        MobclickAgent.onEvent(mContext, "read_duration", readDuration);

        if (!TextUtils.isEmpty(mBookId))
            mPresenter.reportBookReadTime(Integer.parseInt(mBookId), mBookName, totalReadTime);
        mPresenter.reportPageVisitTime("阅读器页面", totalReadTime);
        LogTool.v("阅读器 onStop()");
        super.onStop();

        // 取消亮度观察者
        unregisterBrightObserver();
        // The position is saved only with a book id, a non-empty category and an in-range chapter
        // and page.
        if (null == mPageLoader || TextUtils.isEmpty(mBookId)) return;
        if (null == mPageLoader.getChapterCategory() || mPageLoader.getChapterCategory().size() <= 0) return;
        int tempChapterPos = mPageLoader.getChapterPos();
        int tempPagePos = mPageLoader.getPagePos();
        if (tempChapterPos >= mPageLoader.getChapterCategory().size() || tempPagePos <= -1) return;
        // 对于上滑可能存在的误差
        if (mPageView.getPageAnim() instanceof ScrollPageAnim) {
            // In scroll mode the saved page steps back by one when a previous page list exists.
            // Example: chapter 3, page 5 saves page 4; chapter 3, page 0 with 8 previous pages
            // saves chapter 2, page 7; the chapter never goes below 0.
            if (null != mPageLoader.mPrePageList && mPageLoader.mPrePageList.size() > 0){
                tempPagePos = tempPagePos - 1;
                if (tempPagePos < 0) {
                    tempPagePos = mPageLoader.mPrePageList.size() -1;
                    tempChapterPos = tempChapterPos - 1;
                    if (tempChapterPos < 0) tempChapterPos = 0;
                }
            }
        }
        LogTool.e("XPager", "tempChapterPos:" + tempChapterPos + "; tempPagePos:" + tempPagePos);
        // The chapter id comes from the category at the adjusted chapter position.
        mPresenter.requestSaveReadProgress(Integer.parseInt(mBookId),
                mPageLoader.getChapterCategory().get(tempChapterPos).getChapterId(),
                1, tempPagePos, tempChapterPos);
    }

    /**
     * On return, eye care is switched off through the popup when EyeCareUtil reports no
     * permission, and resumed otherwise.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isOpenEyeProtectionMode) {
            if (!EyeCareUtil.checkPermission(this)) {
                if (null != mBrightnessSettingPopup)
                    mBrightnessSettingPopup.closeEyeCareSwitch();
            } else {
                EyeCareUtil.restartEyeCare();
            }
        }
    }

    /**
     * Each press closes the first open item among the menus, the settings popup and the drawer;
     * only with none open does it leave, after offering to shelve an unshelved book when online.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu();
            return;
        } else if (null != mReadSettingPopup && mReadSettingPopup.isShowing()) {
            mReadSettingPopup.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
            return;
        }
        // 观察收藏的情况
        if (!isBookInShelf) {
            if (!NetworkUtils.isConnected()) {
                finish();
                return;
            }
            showAddToShelfDialog();
        } else {
            finish();
        }
    }

    /**
     * Tears down in order: theme listener, bus event 19, receiver, reward video, queued handler
     * messages, wake lock, book, reminder dialog when showing, presenter and timer.
     * getAdViewContainer checks mHandler for null before queueing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 去除Activity的 theme
        ThemeManager.unregisterThemeChangeListener(this);
        EventBus.getDefault().post(new BusEvent(19));

        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        rewardVideoAd = null;
        rewardVideoAdListener = null;
        if (null != mHandler) {
            mHandler.removeMessages(LOAD_REWARD_VIDEO_AD);
            mHandler.removeMessages(WHAT_CATEGORY);
            mHandler.removeMessages(WHAT_CHAPTER);
            mHandler = null;
        }
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (null != mPageLoader) {
            mPageLoader.closeBook();
            mPageLoader = null;
        }
        mPageView = null;
        if (null != remindDialog && null != remindDialog.getDialog()
                && remindDialog.getDialog().isShowing()) {
            remindDialog.dismiss();
            remindDialog = null;
        }
        if (null != mPresenter) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (null != remindTimer) {
            remindTimer.cancel();
            remindTimer = null;
        }
    }

    /**
     * Every finish() call, including those from the dialogs and the back arrow, releases eye-care
     * resources.
     */
    @Override
    public void finish() {
        super.finish();
        EyeCareUtil.destroy(); // 释放护眼资源
    }

    /**
     * With volume paging on, the volume keys turn pages and the loader's result decides whether
     * the key is consumed; with it off they keep their normal behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToPrePage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToNextPage();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only for a shelved book, posts bus event 22 with the book id and the reading progress cast
     * to an int.
     */
    public void postUpdateEvent(BookShelfDataModel bookShelfDataModel) {
        if (isBookInShelf) {
            BusEvent event = new BusEvent();
            event.setEventType(22);
            Bundle data = new Bundle();
            data.putInt("bookId", bookShelfDataModel.getBookId());
            data.putInt("readProgress", (int) bookShelfDataModel.getReadingProgress());
            event.setData(data);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Turning eye care on without permission opens the popup's permission dialog, so
     * mBrightnessSettingPopup must exist on that branch; turning it off, or on with permission,
     * goes straight to EyeCareUtil.
     */
    private void checkEyeCare(boolean check) {
        if (check && !EyeCareUtil.checkPermission(this)) {
            mBrightnessSettingPopup.showPermissionDialog();
        } else {
            EyeCareUtil.switchEyeCare(this, check);
        }
    }

    /**
     * Only the eye-protection switch is handled; other switches reaching this listener are
     * ignored.
     */
    @Override
    public void onSwitchChecked(CompoundButton buttonView, boolean isChecked) {
        if (R.id.switch_protect_eye == buttonView.getId()) {
            isOpenEyeProtectionMode = isChecked;
            // 检查护眼权限
            checkEyeCare(isChecked);
        }
    }

    /**
     * Result of request 1010: without permission the mode and switch are turned off; with it the
     * chosen mode is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 悬浮窗权限申请返回
        if (1010 == requestCode) {
            if (!EyeCareUtil.checkPermission(this)) {
                isOpenEyeProtectionMode = false;
                mBrightnessSettingPopup.closeEyeCareSwitch();
            } else {
                EyeCareUtil.switchEyeCare(this, isOpenEyeProtectionMode);
            }
        }
    }

    // 阅读样式回调
    @Override
    @SuppressLint("NewApi")
    public void onPageStyleCheck(int which) {
        // The last PageStyle entry counts as night and every other entry as day; the popup closes
        // after the mode is switched.
        if (which == PageStyle.values().length - 1) {
            isNightMode = true;
            ThemeManager.setThemeMode(ThemeManager.ThemeMode.NIGHT);
        } else {
            isNightMode = false;
            ThemeManager.setThemeMode(ThemeManager.ThemeMode.DAY);
        }
        switchMode();
        mReadSettingPopup.dismiss();
    }

    /**
     * Pushes isNightMode to the options menu, dialogs, brightness popup, bookmark adapter and mode
     * button. It dereferences the three dialogs and the popup, so it must run after they are
     * created.
     */
    private void switchMode() {
        // 夜间模式按钮的状态
        invalidateOptionsMenu();
        addShelfDialog.setNightMode(isNightMode);
        remindDialog.setNightMode(isNightMode);
        removeAdDialog.setNightMode(isNightMode);
        mBrightnessSettingPopup.setNightMode(isNightMode);
        // adapter
        mBookmarkAdapter.setNightMode(isNightMode);
        toggleNightMode();
    }

    /**
     * Restyles the views from the current theme's resources each time ThemeManager reports a
     * change.
     */
    @Override
    public void onThemeChanged() {
        initTheme();
    }

    private void initTheme() {
        // 目录 书签 Drawer
        modifyDrawerTheme();
        modifyCoverTheme();
        mAddBookShelfTv.setBackground(getResources().getDrawable(ThemeManager.getCurrentThemeRes(mContext,
                R.drawable.shape_add_bookshelf)));
        mAddBookShelfTv.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        mBookmarkIv.setImageDrawable(getResources().getDrawable(ThemeManager.getCurrentThemeRes(mContext,
                R.mipmap.ic_bookmark)));
        mAblTopMenu.setBackgroundColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.bg_reader_op)));
        mLlBottomMenu.setBackgroundColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.bg_reader_op)));
        mTvPageTip.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        mTvPreChapter.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        mTvNextChapter.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        mTvCategory.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        mTvNightMode.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        brightnessSettingTv.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
        mReadSettingTv.setTextColor(getResources().getColor(ThemeManager.getCurrentThemeRes(mContext,
                R.color.reader_op_textColor1)));
    }

    /**
     * Restyles the drawer header, tabs, lists, unfinished tip and empty-bookmark view for the
     * current theme.
     */
    private void modifyDrawerTheme() {
        mBookDetailBox.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_top)));
        mDrawerBookNameTv.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.tc_drawer_book_name)));
        mDrawerBookAuthorTv.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.drawer_text_color)));
        mDrawerReverseCtrlTv.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.tc_drawer_reverse_ctrl)));
        mDrawerLine.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_line)));

        // 目录 书签 button
        radioGroup.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_top)));
        mChapterRb.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.drawer_catalog_tab)));
        mBookmarkRb.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.drawer_catalog_tab)));
        mLvCategory.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_list)));
        mLvBookmark.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_list)));
        mFinishedTipsTv.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_list)));
        mFinishedTipsTv.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.drawer_text_color)));

        // 空书签
        mEmptyBookmarkLayout.setBackgroundColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.bg_drawer_list)));
        mEmptyBookmarkIv.setImageResource(ThemeManager.getCurrentThemeRes(mContext, R.mipmap.icon_empty_book_mark));
        mEmptyBookmarkTv1.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.tc_drawer_reverse_ctrl)));
        mEmptyBookmarkTv2.setTextColor(ContextCompat.getColor(mContext,
                ThemeManager.getCurrentThemeRes(mContext, R.color.drawer_text_color2)));
    }

    /**
     * Day mode sets the status bar and back icon, then colors the cover for page styles BG_1 to
     * BG_4; any other style leaves the cover as it was. Night mode uses one fixed set for the
     * cover.
     */
    private void modifyCoverTheme() {
        if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.DAY) {
            ImmersionBar.with(this).statusBarColor(R.color.color_FAFAFA).init();
            toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_reader_back));
            if (mPageLoader.getPageStyle() == PageStyle.BG_1) {
                coverRoot.setBackgroundColor(getResources().getColor(R.color.bg_read_page_1));
                coverLayer.setBackgroundResource(R.mipmap.bg_cover_layer_yellow);
                cBookName.setTextColor(getResources().getColor(R.color.color_323030));
                cBookAuthor.setTextColor(getResources().getColor(R.color.color_323030));
                disclaimerTv.setTextColor(getResources().getColor(R.color.color_323030));
            } else if (mPageLoader.getPageStyle() == PageStyle.BG_2) {
                coverRoot.setBackgroundColor(getResources().getColor(R.color.bg_read_page_2));
                coverLayer.setBackgroundResource(R.mipmap.bg_cover_layer_pink);
                cBookName.setTextColor(getResources().getColor(R.color.color_894E5E));
                cBookAuthor.setTextColor(getResources().getColor(R.color.color_894E5E));
                disclaimerTv.setTextColor(getResources().getColor(R.color.color_894E5E));
            } else if (mPageLoader.getPageStyle() == PageStyle.BG_3) {
                coverRoot.setBackgroundColor(getResources().getColor(R.color.bg_read_page_3));
                coverLayer.setBackgroundResource(R.mipmap.bg_cover_layer_green);
                cBookName.setTextColor(getResources().getColor(R.color.color_566352));
                cBookAuthor.setTextColor(getResources().getColor(R.color.color_566352));
                disclaimerTv.setTextColor(getResources().getColor(R.color.color_566352));
            } else if (mPageLoader.getPageStyle() == PageStyle.BG_4) {
                coverRoot.setBackgroundColor(getResources().getColor(R.color.bg_read_page_4));
                coverLayer.setBackgroundResource(R.mipmap.bg_cover_layer_blue);
                cBookName.setTextColor(getResources().getColor(R.color.color_5F7398));
                cBookAuthor.setTextColor(getResources().getColor(R.color.color_5F7398));
                disclaimerTv.setTextColor(getResources().getColor(R.color.color_5F7398));
            }
        } else if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
            ImmersionBar.with(this).statusBarColor(R.color.color_333333).init();
            toolbar.setNavigationIcon(R.mipmap.ic_reader_back_night);
            coverRoot.setBackgroundColor(getResources().getColor(R.color.bg_read_page_night));
            coverLayer.setBackgroundResource(R.mipmap.bg_cover_layer_night);
            cBookName.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
            cBookAuthor.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
            disclaimerTv.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
        }
    }

    @Override
    public String getPageName() {
        return "阅读器页面";
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
