/*
 * Builds a page around a state layout and decides when the page counts as shown, so subclasses
 * load once and react to visibility. onCreateView calls initStateLayout, initBaseView, initView
 * and initListener in that order inside a new FrameLayout. onResume, onPause, onHiddenChanged and
 * setUserVisibleHint all lead into dispatchResume and dispatchPause, which share the shown flag so
 * each show and hide reaches subclasses once. The first dispatchResume shows loading and calls
 * loadData, which requests data or shows the network-error view. The MvpView methods switch the
 * state layout or show toasts.
 */
package com.dravara.milu.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dravara.common.mvp.BaseFragment;
import com.dravara.common.mvp.MvpView;
import com.dravara.common.statelayout.StateLayoutManager;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.report.ReportPresenter;

/**
 * A page whose content sits in a state layout. The view is built by initStateLayout,
 * initBaseView, initView and initListener. The page loads its data the first time it shows;
 * onFragmentResume and onFragmentPause follow it coming into view and leaving it, whether
 * through the activity's lifecycle, a tab being hidden or a pager page being selected.
 */
public abstract class BaseStateFragment extends BaseFragment implements MvpView {

    /**
     * Must be assigned by initStateLayout, since initBaseView adds its root layout right after; if
     * it is still null there, initBaseView fails.
     */
    protected StateLayoutManager stateLayoutManager;
    protected ReportPresenter reportPresenter;
    /**
     * Cleared by the first dispatchResume, so loading starts once per fragment instance; shown is
     * true between a dispatched resume and the next dispatched pause.
     */
    private boolean firstResume = true;
    private boolean shown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportPresenter = ReportPresenter.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A plain container, so initBaseView can add the state layout's root and subclasses can
        // add more views in initView.
        FrameLayout view = new FrameLayout(inflater.getContext());
        initStateLayout();
        initBaseView(view);
        initView(view);
        initListener();
        return view;
    }

    protected abstract void initStateLayout();

    protected void initBaseView(View view) {
        ((ViewGroup) view).addView(stateLayoutManager.getRootLayout());
    }

    public abstract void initView(View view);

    public abstract void initListener();

    /**
     * Default first load: with no network it shows the network-error view instead of calling
     * requestData.
     */
    protected void loadData() {
        if (isNetworkConnected()) {
            requestData();
        } else {
            showNetworkError();
        }
    }

    protected void requestData() {
    }

    /**
     * @param firstResume the page shows for the first time, right after its first load started
     * @param resume      it shows because its activity resumed, not through a tab or a pager
     */
    protected void onFragmentResume(boolean firstResume, boolean resume) {
    }

    protected void onFragmentPause() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab or an unselected pager page is not shown here; onHiddenChanged or
        // setUserVisibleHint shows it later.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchResume(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchPause();
        } else if (isResumed()) {
            dispatchResume(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dispatchPause();
        } else if (isResumed() && !isHidden()) {
            dispatchResume(false);
        }
    }

    private void dispatchResume(boolean resume) {
        // The guard keeps a page from being resumed twice, e.g. onResume followed by
        // setUserVisibleHint(true) gives a single onFragmentResume.
        if (shown) {
            return;
        }
        shown = true;
        // Read before clearing, so the callback still learns this was the first show.
        boolean first = firstResume;
        if (first) {
            firstResume = false;
            // Loading goes up before loadData, so a network error shown at once replaces it.
            showLoading();
            loadData();
        }
        onFragmentResume(first, resume);
    }

    private void dispatchPause() {
        // A pause without an earlier resume is dropped, so each onFragmentPause pairs with an
        // onFragmentResume.
        if (shown) {
            shown = false;
            onFragmentPause();
        }
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    @Override
    public void showLoading() {
        stateLayoutManager.showLoading();
    }

    @Override
    public void hideLoading() {
        // Only leaves the loading view; an error or empty view shown meanwhile stays.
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
}
