/*
 * A fragment that presenters drive through MvpView without a state layout: the show methods for
 * loading, content and empty data do nothing. Errors, including the error and network-error
 * states, become toasts.
 */
package com.dravara.common.mvp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.dravara.common.R;
import com.dravara.common.utils.ToastUtils;

/**
 * A page that is a presenter's view inside another screen: it keeps no state views of its own
 * and reports errors as toasts.
 */
public class BaseMvpFragment extends Fragment implements MvpView {

    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so subclasses have an Activity at hand while attached.
        mActivity = (Activity) context;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showEmptyDataView() {
    }

    @Override
    public void showError() {
        // The error states are shown as toasts of fixed string resources.
        onError(R.string.state_error);
    }

    @Override
    public void showNetworkError() {
        onError(R.string.state_network_error);
    }

    @Override
    public void onError(String message) {
        toast(message);
    }

    @Override
    public void onError(@StringRes int resId) {
        ToastUtils.makeToast(resId).show();
    }

    @Override
    public void toast(String message) {
        ToastUtils.makeToast(message).show();
    }
}
