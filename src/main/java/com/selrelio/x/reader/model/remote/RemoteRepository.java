/*
 * Wraps BookApi in a lazily created singleton, so callers can make reader requests without
 * building Retrofit themselves. Several methods read the IMEI from DeviceUtils and the session id
 * from AppPreferencesHelper at call time. Each method then either returns the raw ResponseBean or
 * maps it down to its data or status. The constructor builds the API from RemoteHelper's Retrofit,
 * so that Retrofit must be ready before the first getInstance call.
 */
package com.selrelio.x.reader.model.remote;

import com.dravara.App;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.bean.ResponseBean;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.BookShelfDataModel;
import com.dravara.milu.data.network.model.BookmarkVO;
import com.dravara.milu.data.network.model.ReportModel;
import com.selrelio.x.reader.model.ChapterInfo;
import com.selrelio.x.reader.model.bean.Chapter;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 远程服务器请求仓库
 */

public class RemoteRepository {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RemoteRepository sInstance;
    private Retrofit mRetrofit;
    private BookApi mBookApi;

    private RemoteRepository() {
        mRetrofit = RemoteHelper.getInstance().getRetrofit();
        mBookApi = mRetrofit.create(BookApi.class);
    }

    public static RemoteRepository getInstance() {
        if (sInstance == null) {
            // The lock is the RemoteHelper class object, so it is shared with any other code that
            // synchronizes on that class.
            synchronized (RemoteHelper.class) {
                if (sInstance == null) {
                    sInstance = new RemoteRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Emits only the chapter from the response and does not check the status. A null data field
     * reaches subscribers as an error, because RxJava 2 does not let map return null.
     */
    public Single<Chapter> requestChapterContentById(int chapterId) {
        return mBookApi.requestChapterContentById(chapterId,
                AppPreferencesHelper.getInstance().getSessionId()).map(bean -> bean.getData());
    }

    /**
     * Returns the whole ResponseBean, leaving the status check to the caller.
     */
    public Single<ResponseBean<ChapterInfo>> requestChapterInfo(int bookId) {
        return mBookApi.requestChapterInfo(bookId, DeviceUtils.getIMEI(App.getContext()),
                AppPreferencesHelper.getInstance().getSessionId());
    }

    /**
     * chapterPos is sent as a string and flag is always null; the session id and IMEI are read at
     * call time, not cached.
     */
    public Single<ResponseBean<BookShelfDataModel>> requestSaveReadProgress(int bookId, int chapterId, int chapterPos, String pagePos, int whetherRemind) {
        return mBookApi.requestSaveReadProgress(bookId, chapterId, String.valueOf(chapterPos), null,
                DeviceUtils.getIMEI(App.getContext()), pagePos,
                AppPreferencesHelper.getInstance().getSessionId(), whetherRemind);
    }

    public Single<BookDetailDataModel> requestBookDetail(int bookId) {
        String sessionId = AppPreferencesHelper.getInstance().getSessionId();
        return mBookApi.requestBookDetail(bookId, DeviceUtils.getIMEI(App.getContext()), sessionId).map(bookDetailDataModelResponseBean -> bookDetailDataModelResponseBean.getData());
    }

    public Single<Boolean> requestAddBookmark(BookmarkVO bookmarkVO) {
        return mBookApi.requestSaveBookmark(bookmarkVO)
                .map(integerResponseBean -> {
                    // Success needs status 1 and positive data. Status 1 with data 7 gives true;
                    // status 1 with data 0 or null gives false. The null check comes first so that
                    // unboxing cannot throw.
                    if (integerResponseBean.getStatus() == 1 && integerResponseBean.getData() != null && integerResponseBean.getData() > 0)
                        return true;
                    return false;
                });
    }

    /**
     * Unlike the other wrappers, this one takes imei and sessionId from the caller.
     */
    public Single<ResponseBean<Integer>> requestAddToBookshelf(int bookId, String imei, String sessionId) {
        return mBookApi.requestSaveToBookshelf(bookId, imei, sessionId);
    }

    public Single<Integer> requestSendShare(String sessionId) {
        // Emits the response status and discards the ShareResponse payload.
        return mBookApi.requestSendShare(sessionId).map(ResponseBean::getStatus);
    }

    public Single<Integer> requestSendReadTime(String sessionId) {
        return mBookApi.requestSendReadTime(sessionId).map(ResponseBean::getData);
    }

    public Single<List<BookmarkVO>> requestQueryBookmark(String bookId) {
        return mBookApi.requestQueryBookmark(bookId, DeviceUtils.getIMEI(App.getContext()),
                AppPreferencesHelper.getInstance().getSessionId()).map(ResponseBean::getData);
    }

    public Single<Object> requestDelBookmark(String id) {
        return mBookApi.requestDeleteBookmark(id).map(ResponseBean::getData);
    }

    public Single<ResponseBean<Object>> reportData(ReportModel reportModel) {
        return mBookApi.reportData(reportModel);
    }

    @Deprecated
    public Single<ResponseBean<String>> getConfig(String key) {
        return mBookApi.getConfig(key);
    }

    public Single<ResponseBean<Map<String, Integer>>> getAdConfig() {
        return mBookApi.getAdConfig();
    }
}
