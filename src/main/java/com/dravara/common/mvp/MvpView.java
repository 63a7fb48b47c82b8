/*
 * Implemented by BaseActivity, which maps the show methods onto its state layout, and by
 * BaseMvpFragment, which turns errors into toasts.
 */
package com.dravara.common.mvp;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * What a presenter may ask of its screen.
 */
public interface MvpView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void showContent();

    void showError();

    void showEmptyDataView();

    void showNetworkError();

    void onError(String message);

    void onError(@StringRes int resId);

    void toast(String message);
}
