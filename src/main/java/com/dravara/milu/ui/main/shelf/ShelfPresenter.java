/*
 * Presenter for the bookshelf screen. It reads the session id from the data manager and sends
 * sign-state, shelf, delete and hot-recommend requests on the io scheduler, then hands the results
 * back to the view on the ui scheduler. Every subscription goes into the composite disposable
 * shared from BasePresenter. A reply with status 1 counts as success; any other status is first
 * offered to BasePresenter.onErrorStatus, and only if that returns false does the presenter show
 * its own failure. getShelfData is the combined entry point: with no session it falls back to
 * requestBookShelfData, otherwise it merges the sign-state and shelf requests into one stream.
 */
package com.dravara.milu.ui.main.shelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.bean.ResponseBean;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.milu.R;
import com.dravara.milu.bean.BookShelfData;
import com.dravara.milu.ui.base.BasePresenter;

import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ShelfPresenter<V extends ShelfContract.IShelfView> extends BasePresenter<V> implements ShelfContract.IShelfPresenter<V> {

    public static final int INVALID_BOOK_ID = -1;

    public ShelfPresenter(V view) {
        super(view);
    }

    public String getSessionId() {
        return getDataManager().getSessionId();
    }

    @Override
    public void requestSignState() {
        String sessionId = getDataManager().getSessionId();
        // With no session there is nothing to ask the server, so the view is told the user is
        // unsigned without sending a request.
        if (TextUtils.isEmpty(sessionId)) {
            getMvpView().onRequestSignState(false);
        } else {
            getCompositeDisposable().add(getDataManager().requestSignState(sessionId)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(bean -> {
                        getMvpView().hideLoading();
                        if (bean.getStatus() == 1) {
                            // The sign state arrives as a string, and only exactly "1" means
                            // signed, so "0", null or any other value reports false.
                            if ("1".equals(bean.getData())) {
                                getMvpView().onRequestSignState(true);
                            } else {
                                getMvpView().onRequestSignState(false);
                            }
                        } else {
                            // onErrorStatus gets the first chance at a non-success status; a true
                            // return means it has already dealt with it, and the generic message
                            // is skipped.
                            if (!super.onErrorStatus(bean.getStatus())) {
                                getMvpView().onError(R.string.get_sign_state_failed);
                            }
                        }
                    }, e -> {
                        getMvpView().onError(R.string.get_sign_state_failed);
                    }));
        }
    }

    @Override
    public void requestBookShelfData() {
        getMvpView().showLoading();
        // The shelf request is keyed by the device IMEI as well as the session, so it is sent even
        // when no session exists.
        final String uuid = DeviceUtils.getIMEI(getMvpView().getContext());
        String sessionId = getDataManager().getSessionId();
        // An empty session id is passed as null instead of as an empty string.
        sessionId = TextUtils.isEmpty(sessionId) ? null : sessionId;
        getCompositeDisposable().add(getDataManager().requestBookShelf(uuid, sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    getMvpView().hideLoading();
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestBookShelfData(bean.getData());
                    } else {
                        if (!super.onErrorStatus(bean.getStatus())) {
                            getMvpView().showError();
                        }
                    }

                }, e -> {
                    // 网络错误
                    getMvpView().onError(e.getMessage());
                    // hideLoading is not called on this path; the view gets the throwable's
                    // message and then its error state.
                    getMvpView().showError();
                }));
    }

    /**
     * Downloads and decodes an image synchronously on the calling thread and returns null on any
     * exception. The buffer size comes from the Content-Length value, which getContentLength reads
     * by opening the connection itself. Because the connection is cast to HttpURLConnection, a
     * non-http URL fails the cast and ends in null. A length of -1 or 0 makes the
     * BufferedInputStream constructor throw, which also ends in null.
     */
    private Bitmap getBitmap(String url) {
        URL myFileUrl;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);

            URLConnection urlConnect = myFileUrl.openConnection();

            int iFileLength = ((HttpURLConnection) urlConnect)
                    .getContentLength();

            urlConnect.connect();

            InputStream inputStream = urlConnect.getInputStream();

            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    inputStream, iFileLength);

            // decodeStream returns null for bytes it cannot decode, so a null result covers both a
            // failed download and bad image data.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);

            bufferedInputStream.close();

            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();


        }

        return bitmap;
    }

    @Override
    public void requestDeleteBookshelf(List<Integer> bookIdList) {
        //网络已断开
        if (!NetworkUtils.isConnected()) {
            // The connectivity check comes before the list check, so even an empty list shows this
            // toast when offline.
            getMvpView().toast("网络未连接，删除失败！");
            return;
        }
        // A null or empty list returns quietly, with no callback to the view.
        if (bookIdList == null || bookIdList.size() <= 0) {
            return;
        }

        // The ids are copied into a primitive int array for the request, so [3, 8] becomes {3, 8};
        // every element must be non-null, since unboxing a null Integer throws
        // NullPointerException.
        int len = bookIdList.size();
        int[] booksid = new int[len];
        Integer[] array = bookIdList.toArray(new Integer[0]);
        for (int i = 0; i < len; i++) {
            booksid[i] = array[i];
        }

        String uuid = DeviceUtils.getIMEI(getMvpView().getContext());
        String sessionid = getDataManager().getSessionId();

        getCompositeDisposable().add(getDataManager().requestDeleteBookFromShelf(uuid, sessionid, booksid)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestDeleteBookshelf(true); //删除成功
                    } else {
                        if (!super.onErrorStatus(bean.getStatus())) {
                            LogTool.e("error:" + bean.getMessage());
                            // The view's failure branch was never reached: a refused delete said nothing.
                            getMvpView().onRequestDeleteBookshelf(false);
                        }
                    }
                }, e -> {
                    // A transport error only shows the network toast; onRequestDeleteBookshelf is
                    // not called in this case.
                    getMvpView().onError(R.string.network_error_toast);

                }));
    }

    /**
     * 请求热门推荐书籍列表数据
     */
    @Override
    public void requestRecommendBooks(int pagerCount, int startPage, int endPage, int loadType) {

        // The session id here is read from AppPreferencesHelper rather than from the data manager
        // used elsewhere in this class.
        getCompositeDisposable().add(getDataManager().requestHotRecommend(DeviceUtils.getIMEI(getMvpView().getContext()),
                startPage, endPage, AppPreferencesHelper.getInstance().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(datas -> {
                    // Any non-success status shows the same message and is not offered to
                    // onErrorStatus.
                    if (datas.getStatus() == 1) {
                        getMvpView().onRequestRecommendBooks(datas); //请求成功
                    } else {
                        getMvpView().onError("获取热门推荐书籍失败！");
                    }
                }, e -> {
                    getMvpView().onError("获取热门推荐书籍失败！");
                }));
    }

    /**
     * Loads the sign state and the shelf together when a session exists. With no session it hands
     * off to requestBookShelfData, which calls showLoading again and sends the shelf request
     * alone.
     */
    public void getShelfData() {
        getMvpView().showLoading();
        final String uuid = DeviceUtils.getIMEI(getMvpView().getContext());
        String sessionId = getDataManager().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            requestBookShelfData();
        } else {
            // Observable.merge emits each reply as it arrives, in whichever order the two requests
            // finish, so the handler below runs once per reply and must tell the two apart by the
            // type of their data.
            Observable<ResponseBean<String>> signState = getDataManager().requestSignState(sessionId);
            sessionId = TextUtils.isEmpty(sessionId) ? null : sessionId;
            Observable<ResponseBean<BookShelfData>> bookShelf = getDataManager().requestBookShelf(uuid, sessionId);

            getCompositeDisposable().add(Observable.merge(signState, bookShelf)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(bean -> {
                        // The first successful reply of either kind hides loading and shows
                        // content, so the shelf may render before or after the sign state.
                        if (bean.getStatus() == 1) {
                            getMvpView().hideLoading();

                            //显示内容，而不论返回的是书架还是签到
                            getMvpView().showContent();

                            // A String payload can only be the sign-state reply and a
                            // BookShelfData payload the shelf reply; anything else that has status
                            // 1 is ignored.
                            if (bean.getData() instanceof String) {
                                if ("1".equals(bean.getData())) {
                                    getMvpView().onRequestSignState(true);
                                } else {
                                    getMvpView().onRequestSignState(false);
                                }
                            } else if (bean.getData() instanceof BookShelfData) {
                                getMvpView().onRequestBookShelfData((BookShelfData) bean.getData());
                            }
                        } else {
                            // 没有被明确处理的其他错误，打印错误
                            if (!super.onErrorStatus(bean.getStatus())) {
                                LogTool.e("error:" + bean.getMessage());
                            }
                        }
                    }, e -> {
                        // 网络错误
                        getMvpView().hideLoading();
                        // An error in either request ends the merged stream, so the other reply is
                        // not delivered even if that request would have succeeded.
                        getMvpView().onError(R.string.network_error_toast);
                        getMvpView().showError();
                    }));
        }

    }

}
