package com.dravara.milu.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.DataManager;
import com.dravara.milu.data.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A presenter bound to its view from construction: it reaches the data through the DataManager,
 * runs requests on the io scheduler and answers on the ui one; onDetach cancels what is pending.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /** The status with which the server refuses a request whose session is missing or expired. */
    public static final int STATUS_NOT_LOGGED_IN = -1;

    private V mMvpView;
    private final DataManager mDataManager;
    private final SchedulerProvider mSchedulerProvider;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(V mvpView) {
        mMvpView = mvpView;
        mDataManager = new AppDataManager();
        mSchedulerProvider = SchedulerProvider.getInstance();
    }

    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return mSchedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    /**
     * Handles the statuses that mean the same on every request: a missing or expired session
     * opens the login screen, which clears the session. Returns whether the status was handled.
     */
    public boolean onErrorStatus(int status) {
        if (status != STATUS_NOT_LOGGED_IN || mMvpView == null) {
            return false;
        }
        Context context = mMvpView.getContext();
        Intent intent = new Intent().setClassName(context, "com.dravara.milu.ui.login.LoginActivity")
                .putExtra("postLogout", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onDetach() {
        mCompositeDisposable.dispose();
        mMvpView = null;
    }
}
