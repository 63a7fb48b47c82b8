/*
 * Hosts the library's three tabs (chosen, girl, boy) as a ViewPager kept in step with a
 * RadioGroup: checking a radio button moves the pager, and swiping the pager checks the matching
 * button. A selected page's fragment is created lazily. For the chosen-books page, that page's
 * toolbar alpha sets the toolbar background, the tab colours, the search/sign box and the status
 * bar font. A last-read card is shown on create when the last read was under 12 hours ago, and
 * once the card exists it is hidden 5 seconds after resume. Bus events are passed on to each child
 * page that is a BaseFragment.
 */
package com.dravara.milu.ui.main.library;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.mvp.BaseFragment;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.main.library.adapter.ViewPagerFragmentAdapter;
import com.dravara.milu.ui.main.library.vm.FragmentVM;
import com.dravara.milu.ui.reader.XReaderProxyActivity;

public class LibraryFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.table_group_box)
    RadioGroup tableGroup;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.search)
    public ImageView searchIv;
    @BindView(R.id.sign)
    public ImageView signIv;
    @BindView(R.id.sign_search_box)
    ViewGroup singSearchBox;

    private ViewPagerFragmentAdapter pagerAdapter;
    private int selectedColor;
    private int unSelectedColor;
    /**
     * Tolerance for treating the chosen page's toolbar alpha as fully opaque: alpha 0.9995 gives 1
     * - 0.9995 = 0.0005, which is below it and counts as opaque, while 0.99 does not.
     */
    final double THRESHOLD = 0.001;
    private int currentType = TYPE_CHOSEN;
    /**
     * Maps tab type to its radio button. setTabState reads it by index 0..size-1 as if indices
     * were keys, which holds because the keys are exactly 0, 1 and 2.
     */
    private SparseArray<RadioButton> checkBoxSparseArray = new SparseArray<>(3);
    private static final int TYPE_CHOSEN = 0;//精选
    private static final int TYPE_GIRL = 1;//女生
    private static final int TYPE_BOY = 2;//男生

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Last-read card: it is looked up and wired the first time it is shown, and later shows only
     * make it visible again.
     */
    private View mLastReadDialog;
    private final Handler mHideHandler = new Handler();
    /**
     * Posted with a 5-second delay from onResume and cancelled in onPause. onResume posts it only
     * once mLastReadDialog is set.
     */
    private final Runnable mHideLastReadRunnable = () -> mLastReadDialog.setVisibility(View.GONE);

    /**
     * Shows the card only when the network is connected, a book id other than -1 is stored and the
     * book name is non-empty; otherwise it returns without touching any view.
     */
    private void showLastReadDialog(View rootView) {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        int lastReadBookId = AppPreferencesHelper.getInstance().getInt("last_read_bookId", -1);
        if (lastReadBookId == -1) {
            return;
        }
        String bookName = AppPreferencesHelper.getInstance().getString("last_read_bookName", "");
        if (TextUtils.isEmpty(bookName)) {
            return;
        }
        if (mLastReadDialog != null) {
            mLastReadDialog.setVisibility(View.VISIBLE);
        } else {
            mLastReadDialog = rootView.findViewById(R.id.last_read_layout);
            mLastReadDialog.setVisibility(View.VISIBLE);
            mLastReadDialog.findViewById(R.id.iv_last_read_close)
                    .setOnClickListener(view -> mLastReadDialog.setVisibility(View.GONE));
            mLastReadDialog.findViewById(R.id.ll_last_read_content).setOnClickListener(view -> {
                // Book id, shelf flag and chapter are reread from preferences at click time, so
                // the click opens whatever was stored last, even if it changed after the card was
                // built.
                int bookId = AppPreferencesHelper.getInstance().getInt("last_read_bookId", -1);
                boolean inBookshelf = AppPreferencesHelper.getInstance().getBoolean("last_read_in_bookshelf", false);
                int chapterPos = AppPreferencesHelper.getInstance().getInt("last_read_chapterPos", 0);
                XReaderProxyActivity.startActivity(mActivity, bookId, inBookshelf, chapterPos);
                mLastReadDialog.setVisibility(View.GONE);
            });

            // Thumbnail, name and position are filled in only on this first lookup; later shows of
            // the same card keep those values.
            String bookThumb = AppPreferencesHelper.getInstance().getString("last_read_bookThumb", "");
            Glide.with(mActivity)
                    .load(bookThumb)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4))))
                    .into((ImageView) mLastReadDialog.findViewById(R.id.iv_last_read_thumb));

            ((TextView) mLastReadDialog.findViewById(R.id.tv_last_read_book_name)).setText(bookName);

            // The stored position is zero-based and shown one-based: a stored 4 is displayed as 5
            // through the placeholder string.
            int chapterPos = AppPreferencesHelper.getInstance().getInt("last_read_chapterPos", 0);
            ((TextView) mLastReadDialog.findViewById(R.id.tv_last_read_pos))
                    .setText(String.format(getString(R.string.read_pos_placeholder), chapterPos + 1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_library, container, false);
        setUnBinder(ButterKnife.bind(this, root));
        // The adapter gets the child fragment manager, so the tab pages are child fragments of
        // this one.
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), this);
        selectedColor = ContextCompat.getColor(mActivity, R.color.white);
        unSelectedColor = ContextCompat.getColor(mActivity, R.color.color_BFBFBF);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of two on each side with only three tabs means no page is dropped while swiping
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        // Buttons must be registered before any page is selected, because setTabState reads them
        // from checkBoxSparseArray.
        setTabView();
        initListener();

        // Wall-clock time, the clock the reader saves the last read time with.
        long current = System.currentTimeMillis();
        long lastReadTime = AppPreferencesHelper.getInstance().getLastReadTime();
        // 0 means no read time has been saved, so no card is shown.
        if (lastReadTime != 0) {
            // Integer division floors to whole hours: a gap of 11 h 59 min gives 11 and shows the
            // card, while 12 h 0 min gives 12 and does not.
            long hours = (current - lastReadTime) / (3600 * 1000);
            if (hours < 12) {
                showLastReadDialog(root);
            }
        }
        return root;
    }

    @Override
    public void onBusEvent(BusEvent event) {
        // Only pages whose fragment has already been created and is a BaseFragment receive the
        // event.
        for (FragmentVM fragmentVM : pagerAdapter.getFragmentVMS()) {
            if (fragmentVM.getFragment() instanceof BaseFragment)
                ((BaseFragment) fragmentVM.getFragment()).onBusEvent(event);
        }
    }

    //监听viewpage
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Checking the button fires onCheckedChanged, which restyles the tabs and sets the
                // pager to the index it already shows.
                tableGroup.check(getRadioButtonID(i));
                int[] outLocation = new int[2];
                tableGroup.getLocationInWindow(outLocation);
                // An adapter entry has no fragment until addFragment runs, which happens the first
                // time its page is selected.
                if (((ViewPagerFragmentAdapter) mViewPager.getAdapter()).getItem(i).getFragment() == null) {
                    ((ViewPagerFragmentAdapter) mViewPager.getAdapter()).addFragment(i);//初始化对应的fragment
                }
                Fragment fragment = ((ViewPagerFragmentAdapter) mViewPager.getAdapter()).getItem(i).getFragment();
                // Runs after the lazy creation so the toolbar is styled from the page's own alpha.
                restoreStatusBar(fragment);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Bottom edge of the tab group in its parent's coordinates, in pixels.
     */
    public int Distance() {
        return tableGroup.getBottom();
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the group keeps its space, and changes visibility
     * only when it differs.
     */
    public void setTableGroupState(boolean isShow) {
        if (isShow) {
            if (tableGroup.getVisibility() != View.VISIBLE) {
                tableGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (tableGroup.getVisibility() != View.INVISIBLE) {
                tableGroup.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void restoreStatusBar(Fragment fragment) {
        // Only the chosen-books page drives this styling; any other page, or null, leaves the
        // toolbar and status bar as they are.
        if (fragment != null && fragment instanceof ChosenBooksFragment) {
            float alpha = ((ChosenBooksFragment) fragment).getToolbarAlpha();
            // While the toolbar is translucent, say alpha 0.4, the background is 40% white over
            // transparent, the tabs turn white, the search/sign box is hidden and the status bar
            // uses light icons.
            if (1 - alpha > THRESHOLD) {
                int color = ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(mActivity, R.color.white), alpha);
                getToolbar().setBackgroundColor(color);
                changeTitleColor(true);
                if (fragment != null && fragment.getActivity() != null)
                    ImmersionBar.with(fragment)
                            .statusBarDarkFont(false)
                            .init();
            } else {
                // Blend factor 1 gives plain opaque white. The tabs switch to black and dark grey,
                // the box shows again and the status bar uses dark icons.
                int color = ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(mActivity, R.color.white), 1);
                getToolbar().setBackgroundColor(color);
                changeTitleColor(false);
                if (fragment != null && fragment.getActivity() != null)
                    ImmersionBar.with(fragment)
                            .statusBarDarkFont(true)
                            .init();
            }
        }
    }

    /**
     * Moves the pager back to the chosen tab at index 0.
     */
    public void setTabs() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * Selected tab gets full alpha, selectedColor, bold text and 18sp; the others get 60% alpha,
     * unSelectedColor, normal text and 15sp. The colours come from the fields, so changeTitleColor
     * sets them before calling this.
     */
    private void setTabState(int currentSelect) {
        for (int i = 0; i < checkBoxSparseArray.size(); i++) {
            RadioButton rb = checkBoxSparseArray.get(i);
            if (i == currentSelect) {
                rb.setAlpha(1.0f);
                rb.setTextColor(selectedColor);
                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                rb.setAlpha(0.6f);
                rb.setTextColor(unSelectedColor);
                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    private void setTabView() {
        // Keys are the tab type constants, which are also the pager indices.
        checkBoxSparseArray.put(TYPE_CHOSEN, ((RadioButton) tableGroup.findViewById(R.id.table_choose)));
        checkBoxSparseArray.put(TYPE_GIRL, ((RadioButton) tableGroup.findViewById(R.id.table_girl)));
        checkBoxSparseArray.put(TYPE_BOY, ((RadioButton) tableGroup.findViewById(R.id.table_boy)));
        tableGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initImmersionBar() {
    }

    /**
     * Sets both tab colours first and then restyles the current tab. The search/sign box shows
     * only with the dark title.
     */
    public void changeTitleColor(boolean whiteTitle) {
        selectedColor = whiteTitle ? ContextCompat.getColor(mActivity, R.color.white)
                : ContextCompat.getColor(mActivity, R.color.black);
        unSelectedColor = whiteTitle ? ContextCompat.getColor(mActivity, R.color.color_BFBFBF)
                : ContextCompat.getColor(mActivity, R.color.color_ff333333);
        setTabState(mViewPager.getCurrentItem());
        if (singSearchBox!=null){
            singSearchBox.setVisibility(whiteTitle?View.INVISIBLE:View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tabNum;
        switch (checkedId) {
            case R.id.table_boy:
                tabNum = TYPE_BOY;
                break;
            case R.id.table_girl:
                tabNum = TYPE_GIRL;
                break;
            // default sits just before the chosen case and falls through into it, so any unknown
            // id selects the chosen tab.
            default:
            case R.id.table_choose:
                tabNum = TYPE_CHOSEN;
                break;
        }
        setTabState(tabNum);
        // Moving the pager fires onPageSelected, which creates the page if needed and restyles the
        // toolbar for it.
        mViewPager.setCurrentItem(tabNum);
        currentType = tabNum;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Creates the adapter if onCreateView has not run yet; with no view bound, mViewPager is
        // null and the method stops there.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), this);
        }
        if (mViewPager == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        // If the current page has no fragment yet, it falls back to the chosen page and moves the
        // pager there.
        if (fragment == null) {
            fragment = pagerAdapter.getFragment(TYPE_CHOSEN);
            mViewPager.setCurrentItem(TYPE_CHOSEN);
        }
        // Passes the hidden state down to the page as its user-visible hint.
        fragment.setUserVisibleHint(!hidden);
        // Reread after the possible move, so the toolbar is styled for the page now shown.
        Fragment currentFragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        restoreStatusBar(currentFragment);
    }

    @Override
    public String getPageName() {
        return mActivity.getString(R.string.library_page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the timer, so the card hides 5 seconds after the latest resume.
        // Nothing is posted until the card has been created.
        if (mLastReadDialog != null) {
            mHideHandler.removeCallbacks(mHideLastReadRunnable);
            mHideHandler.postDelayed(mHideLastReadRunnable, 5000);
        }
    }

    @Override
    public void onPause() {
        // Cancelled before pausing so the card is not hidden while the fragment is paused.
        mHideHandler.removeCallbacks(mHideLastReadRunnable);
        super.onPause();
    }

    /**
     * Inverse of the mapping in onCheckedChanged; any unknown position maps to the chosen button.
     */
    private int getRadioButtonID(int position) {
        int id;
        switch (position) {
            case TYPE_GIRL:
                id = R.id.table_girl;
                break;
            case TYPE_BOY:
                id = R.id.table_boy;
                break;
            default:
            case TYPE_CHOSEN:
                id = R.id.table_choose;
                break;
        }
        return id;
    }
}
