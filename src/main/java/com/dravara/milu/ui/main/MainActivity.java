/*
 * Hosts the main screen: a bottom RadioGroup whose buttons switch among four lazily created
 * fragments in one container. The fragments are shown and hidden rather than replaced. Checking a
 * button runs onRadioButtonChecked, which creates the fragment for that key on first use and calls
 * changeFragment, which records the visible key in currentItem. The library tab is checked on the
 * first onStart, and again after a bus event sets checkLib. At init the presenter is asked for a
 * patch location, and a non-empty answer starts a download whose finished file goes to Tinker.
 */
package com.dravara.milu.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.general.api.RUri;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.dravara.common.event.BusEvent;
import com.dravara.common.mvp.BaseActivity;
import com.dravara.common.mvp.BaseFragment;
import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.category.CategoryFragment;
import com.dravara.milu.ui.main.library.LibraryFragment;
import com.dravara.milu.ui.main.mine.MineFragment;
import com.dravara.milu.ui.main.shelf.BookshelfFragment;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.message.inapp.InAppMessageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RUri(uri = "mango://main.page")
public class MainActivity extends BaseActivity implements MainContract.IMainView {

    @BindView(R.id.rb_library)
    RadioButton mLibraryRb;
    @BindView(R.id.rb_shelf)
    RadioButton mShelfRb;
    @BindView(R.id.rb_profile)
    RadioButton mMineRb;
    @BindView(R.id.img_content)
    public ImageView mContent;
    @BindView(R.id.img_first)
    public ImageView mFirst;
    @BindView(R.id.rg_tab)
    RadioGroup mRadioGroup;

    /**
     * Starts true so the first onStart opens the library tab; event type 18 sets it again.
     */
    private boolean checkLib = true;

    private static final String EXTRA_CHECKED_LIB = "extra_library_table_checked";
    private FragmentManager mFragmentManager;
    /**
     * Keys are tab positions: 0 library, 1 shelf, 2 mine, 3 category. A fragment is created on
     * first selection and kept for the life of the activity.
     */
    private HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<>(3);
    /**
     * -1 means nothing is shown yet, so the first changeFragment finds no fragment to hide.
     */
    private int currentItem = -1;

    private MainPresenter<MainActivity> mPresenter;

    public static void start(Context context, boolean checkLib) {
        LogTool.e("MainActivity.start()");
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_CHECKED_LIB, checkLib);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void loadData() {
        hideLoading();
        showContent();
    }

    public void libraryChecked() {
        // Checking fires onRadioButtonChecked only if the state changes, which creates and shows
        // fragment 0; the null check covers a fragment never created.
        mRadioGroup.check(R.id.rb_library);
        if (fragmentHashMap.get(0) == null) {
            return;
        }
        ((LibraryFragment) fragmentHashMap.get(0)).setTabs();
    }

    /**
     * Disables or enables every tab button so taps cannot switch tabs; does nothing while views
     * are unbound.
     */
    public void RadioGroupEnable(boolean enable) {
        if (mRadioGroup == null) {
            return;
        }
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            mRadioGroup.getChildAt(i).setEnabled(enable);
        }
    }

    public void setBottomNavVisibility(boolean visibility) {
        if (mRadioGroup == null) {
            return;
        }
        mRadioGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageName() {
        return "主页面";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites the saved fragment state with null so the fragment manager restores no
        // fragments after recreation, since the map starts empty again and would not track
        // restored copies (nor could the library's pages be made again without their parent).
        // The fragment library keeps that state among its saved-state registry's entries.
        outState.putParcelable("android:support:fragments", null);
        Bundle registry = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        if (registry != null) {
            registry.remove("android:support:fragments");
        }
    }

    @Override
    protected void initView() {
        mPresenter = new MainPresenter<>(this);
        mFragmentManager = getSupportFragmentManager();
        setUnBinder(ButterKnife.bind(this));
        if (isNetworkConnected()) {
            mPresenter.requestFixZipUrl(AppUtils.getAppMetaData(mContext, "UMENG_CHANNEL"),
                    AppUtils.getVersionName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared first so the check happens once. setChecked notifies the listener
        // only when the button was not already checked.
        if (checkLib) {
            checkLib = false;
            mLibraryRb.setChecked(true);
        }
    }

    @OnCheckedChanged({R.id.rb_library, R.id.rb_shelf, R.id.rb_profile, R.id.rb_category})
    public void onRadioButtonChecked(RadioButton button, boolean checked) {
        // The group also reports the previously checked button turning off; only the newly checked
        // one switches tabs.
        if (!checked)
            return;
        switch (button.getId()) {
            case R.id.rb_library:
                if (fragmentHashMap.get(0) == null) {
                    fragmentHashMap.put(0, new LibraryFragment());
                }
                changeFragment(0);
                break;
            case R.id.rb_shelf:
                if (fragmentHashMap.get(1) == null) {
                    fragmentHashMap.put(1, new BookshelfFragment());
                }
                changeFragment(1);
                break;
            case R.id.rb_profile:
                if (fragmentHashMap.get(2) == null) {
                    fragmentHashMap.put(2, new MineFragment());
                }
                changeFragment(2);
                break;
            case R.id.rb_category:
                if (fragmentHashMap.get(3) == null) {
                    fragmentHashMap.put(3, new CategoryFragment());
                }
                changeFragment(3);
                break;
        }
    }

    public void changeFragment(int position) {
        // Reselecting the visible tab builds no transaction.
        if (this.currentItem == position) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment showFragment = fragmentHashMap.get(position);
        if (showFragment == null) {
            return;
        }
        Fragment hideFragment = fragmentHashMap.get(this.currentItem);
        // Example: going from library (0) to shelf (1) the first time hides fragment 0 and adds
        // fragment 1; going back finds 0 already added and only swaps hide and show.
        if (showFragment.isAdded()) {
            if (hideFragment != null) {
                ft.hide(hideFragment).show(showFragment);
            } else {
                ft.add(R.id.main_fragment_container, showFragment);
            }
        } else {
            if (hideFragment != null) {
                ft.hide(hideFragment).add(R.id.main_fragment_container, showFragment);
            } else {
                ft.add(R.id.main_fragment_container, showFragment);
            }
        }
        ft.commit();
        // Set right after commit, which runs asynchronously, so the next call hides the right
        // fragment.
        this.currentItem = position;
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the fragments and
        // their state survive.
        moveTaskToBack(true);
    }

    @Override
    public void onRequestFixZipUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The returned URL is a prefix to a fixed file name, so it must end with a separator.
            // The file is saved under the same name in the app's files directory, and its path is
            // passed to Tinker when the task completes.
            FileDownloader.getImpl().create(url + "patch_signed_7zip.zip")
                    .setPath(mContext.getFilesDir().getAbsolutePath() + File.separator + "patch_signed_7zip.zip")
                    .addFinishListener(task -> {
                        if (task.getStatus() != FileDownloadStatus.completed) {
                            return;
                        }
                        String path = task.getPath();
                        LogTool.d("patch path:" + path);
                        TinkerInstaller.onReceiveUpgradePatch(mContext.getApplicationContext(), path);
                    }).start();
        }
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        // Every event is also forwarded to each fragment created so far, visible or hidden.
        if (event.getEventType() == 18) {
            checkLib = true;
        }
        for (Map.Entry<Integer, BaseFragment> entry : fragmentHashMap.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            entry.getValue().onBusEvent(event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // start() sets the extra; an intent without it also selects the first tab.
        if (getIntent().getBooleanExtra(EXTRA_CHECKED_LIB, true)) {
            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示卡片消息
        InAppMessageManager.getInstance(mContext).showCardMessage(this, "x_label_1", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        // The presenter exists only after initView, hence the null check; the report singleton is
        // disposed on every destroy.
        ReportPresenter.getInstance().dispose();
    }
}
