/*
 * Fetches a page of books for a URL on the io scheduler and delivers the result to the bound view
 * on the ui scheduler. The subscription is added to the presenter's composite disposable.
 */
package com.dravara.milu.ui.display;

import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class ModuleBookDisplayPresenter<V extends IModuleBookDisplayContract.IModuleBookDisplayViewer> extends BasePresenter<V>
        implements IModuleBookDisplayContract.IBindPhonePresenter<V> {
    public ModuleBookDisplayPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestBooks(String url) {
        getCompositeDisposable().add(getDataManager().requestModuleData(url).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(param -> {

                    getMvpView().hideLoading();

                    // Status 1 means success, and both the book list and the total page count are
                    // passed to the view.
                    if (param.getStatus() == 1) {
                        getMvpView().onRequestBooks(param.getData(), param.getPages());
                        return;
                    }

                    // onErrorStatus gets first chance at any other status; when it returns false,
                    // a generic failure message is shown.
                    getMvpView().onRequestBooks(null, 0);
                    if (onErrorStatus(param.getStatus())) return;

                    getMvpView().onError(R.string.get_data_failed);

                }, throwable -> {
                    // On a stream error the view receives null books and zero pages, which it
                    // treats as no data, and the message is logged.
                    getMvpView().onRequestBooks(null, 0);
                    LogTool.e(throwable.getMessage());
                }));
    }
}
