/*
 * Does the splash screen's background work. deleteUpgradeFiles removes two fixed-name files from
 * the download directory. requestInit fetches user system parameters and stores an ad frequency
 * value. Both add their subscriptions to the base class's composite disposable.
 */
package com.dravara.milu.ui.splash;

import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SdCardUtils;
import com.dravara.milu.ui.base.BasePresenter;

import io.reactivex.Observable;

import java.io.File;

public class SplashPresenter<V extends SplashContract.ISplashView> extends BasePresenter<V> implements SplashContract.ISplashPresenter<V> {

    public SplashPresenter(V mvpView) {
        super(mvpView);
    }

    public void deleteUpgradeFiles() {
        getCompositeDisposable().add(
                Observable.create(emitter -> {
                    File file = new File(SdCardUtils.getDownloadPath(), "mango_new_release.apk");
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }

                    File patch = new File(SdCardUtils.getDownloadPath(), "upgrade.patch");
                    if (patch.exists() && patch.isFile()) {
                        patch.delete();
                    }
                })
                        .subscribeOn(getSchedulerProvider().io())
                        .subscribe()
        );
    }

    @Override
    public void requestInit() {

        getCompositeDisposable().add(getDataManager().requestUserSystemParam()
                .filter(systemParamBean -> {
                    // Only a status of 1 stores a value; for example, a dictValue of "3" stores 3
                    // under "mg_ad_frequency". A non-numeric value makes parseInt throw, and the
                    // error handler only logs it.
                    if (systemParamBean.getStatus() == 1) {
                        getDataManager().putIntValue("mg_ad_frequency", Integer.parseInt(systemParamBean.getData().getMg_ad_frequency().getDictValue()));
                        return true;
                    } else {
                        return false;
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .subscribe(systemParamBean -> {
                }, throwable -> {
                    LogTool.e("request system param onError");
                }));
    }
}
