/*
 * Base for every screen in the MVP layer. The layout activity_base holds the toolbar and a
 * container, into which the StateLayoutManager's frame is added. The page's own layout becomes the
 * state layout's content, and the MvpView show methods just switch that layout's visible view.
 * Retrying from the error or network-error view runs the same showLoading and loadData steps as
 * onCreate. The screen is on EventBus from onCreate to onDestroy, and a ButterKnife Unbinder set
 * by the subclass is released in onDestroy.
 */
package com.dravara.common.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravara.common.R;
import com.dravara.common.event.BusEvent;
import com.dravara.common.statelayout.StateLayoutManager;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.Unbinder;

/**
 * A screen: a toolbar above a state layout whose content is the page's layout. onCreate builds
 * it in this order: the state layout, initBaseView, initToolbar, initView, then the loading view
 * and loadData, which requests the data when the device is online. BusEvents posted on EventBus
 * reach onBusEvent while the screen exists.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView, IPage {

    protected Context mContext;
    protected Toolbar mToolbar;
    protected TextView mTitleTv;
    protected StateLayoutManager stateLayoutManager;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come first: initBaseView and initToolbar look up views that live in activity_base.
        setContentView(R.layout.activity_base);
        // Only the content is inflated here; the other views are inflated on first show. Both
        // retry taps lead to retry.
        stateLayoutManager = StateLayoutManager.newBuilder(this)
                .contentView(getLayoutId())
                .emptyDataView(getEmptyDataLayoutId())
                .errorView(R.layout.layout_error)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_networkerror)
                .retryViewId(R.id.tv_refresh_network)
                .netWorkErrorRetryViewId(R.id.tv_refresh_network)
                .onRetryListener(this::retry)
                .onNetworkListener(this::retry)
                .build();
        initBaseView();
        initToolbar();
        initView();
        // EventBus needs a @Subscribe method on the registered object, and onEvent supplies it for
        // every subclass.
        EventBus.getDefault().register(this);
        // The loading view stays until requestData's result calls another show method.
        showLoading();
        loadData();
    }

    /**
     * Same steps as the end of onCreate: offline leads back to the network-error view.
     */
    private void retry() {
        showLoading();
        loadData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Subclasses may return another layout; 0 leaves showEmptyDataView doing nothing.
     */
    protected int getEmptyDataLayoutId() {
        return R.layout.layout_empty_data;
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected void initBaseView() {
        ViewGroup container = findViewById(R.id.ll_base_container);
        container.addView(stateLayoutManager.getRootLayout());
    }

    /**
     * Sets mToolbar and mTitleTv; with a toolbar it becomes the action bar, its arrow goes back.
     */
    protected void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.tv_title);
        // The title view is still looked up, so mTitleTv is set even when the toolbar is hidden.
        if (!hasToolbar()) {
            mToolbar.setVisibility(View.GONE);
            return;
        }
        setSupportActionBar(mToolbar);
        // The built-in title is off; pages write their title into mTitleTv instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    protected void loadData() {
        if (isNetworkConnected()) {
            requestData();
        } else {
            showNetworkError();
        }
    }

    /**
     * Does nothing by default, so a subclass that does not override it stays on the loading view.
     */
    protected void requestData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        onBusEvent(event);
    }

    protected void onBusEvent(BusEvent event) {
    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        stateLayoutManager.showLoading();
    }

    @Override
    public void hideLoading() {
        // Switches only away from the loading view, so an error or empty view already shown is not
        // replaced by the content.
        if (stateLayoutManager.isLoading()) {
            stateLayoutManager.showContent();
        }
    }

    @Override
    public void showContent() {
        stateLayoutManager.showContent();
    }

    @Override
    public void showError() {
        stateLayoutManager.showError();
    }

    @Override
    public void showEmptyDataView() {
        stateLayoutManager.showEmptyData();
    }

    @Override
    public void showNetworkError() {
        stateLayoutManager.showNetworkError();
    }

    @Override
    public void onError(String message) {
        toast(message);
    }

    @Override
    public void onError(@StringRes int resId) {
        toast(resId);
    }

    @Override
    public void toast(String message) {
        ToastUtils.makeToast(message).show();
    }

    public void toast(@StringRes int resId) {
        ToastUtils.makeToast(resId).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would keep the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
