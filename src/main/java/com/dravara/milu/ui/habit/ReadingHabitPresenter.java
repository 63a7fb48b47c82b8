/*
 * Loads and saves this device's reading preferences through the data manager and passes the
 * results back to the view. Both calls do their network work on the io scheduler and deliver
 * results on the ui scheduler. Their subscriptions go into the base presenter's composite
 * disposable.
 */
package com.dravara.milu.ui.habit;

import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserPrefs;
import com.dravara.milu.ui.base.BasePresenter;

public class ReadingHabitPresenter<V extends IReadingHabitContract.IReadingHabitViewer> extends BasePresenter<V> implements IReadingHabitContract.IReadingHabitPresenter<V> {


    public ReadingHabitPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestSetReadingPrefs(String userPrefs) {
        // The record carries the serial number, the IMEI and the comma-joined ids, so the save is
        // keyed to the device.
        String serialNum = DeviceUtils.getSerialNo();
        String imei = DeviceUtils.getIMEI(getMvpView().getContext());
        UserPrefs prefs = new UserPrefs(serialNum, imei, userPrefs);

        getCompositeDisposable().add(getDataManager().requestSetUserPrefs(prefs)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> {
                    getMvpView().hideLoading();

                    // Only status 1 counts as success; any other value reaches the view as false.
                    getMvpView().onRequestSetReadPrefs(responseBean.getStatus() == 1);
                }, throwable -> {
                    // A null throwable falls back to a fixed message; otherwise the throwable's
                    // own message is shown.
                    getMvpView().onError(throwable == null ? "失败" : throwable.getMessage());
                }));
    }

    @Override
    public void requestGetReadingPrefs() {
        // The lookup is keyed by IMEI only.
        String imei = DeviceUtils.getIMEI(getMvpView().getContext());
        getCompositeDisposable().add(getDataManager().requestGetUserPrefs(imei)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> {
                    getMvpView().hideLoading();

                    // Null data and an empty list both reach the view as null; otherwise only the
                    // first record is used and any others are ignored.
                    if (responseBean.getData() == null) {
                        getMvpView().onRequestGetReadPrefs(null);
                    } else if (responseBean.getData().size() <= 0) {
                        getMvpView().onRequestGetReadPrefs(null);
                    } else {
                        getMvpView().onRequestGetReadPrefs(responseBean.getData().get(0));
                    }
                }, throwable -> {
                    // Any failure shows a generic network error, and onRequestGetReadPrefs is not
                    // called.
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }
}
