/*
 * Connects the reader activity to the remote repository. Most request methods first check network
 * availability, then build an RxJava pipeline and send results or failures back to the held
 * XReaderActivity. Most subscriptions go into one lazily created CompositeDisposable, which
 * detachView clears. The save-progress call keeps its own Disposable field. Chapter downloading
 * keeps a reactive-streams Subscription, so a new batch or a detach cancels the running one.
 * Chapter lists that could not be fetched wait in cachedBookChapters for reloadChapter. Analytics
 * calls serialise small string maps with Gson and send them through reportData with a report type
 * code.
 */
package com.selrelio.x.reader;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.general.router.Router;
import com.google.gson.Gson;
import com.dravara.App;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.DateUtils;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.data.network.model.BookmarkVO;
import com.dravara.milu.data.network.model.ReportModel;
import com.selrelio.x.reader.model.ChapterInfo;
import com.selrelio.x.reader.model.bean.Chapter;
import com.selrelio.x.reader.model.local.BookRepository;
import com.selrelio.x.reader.model.remote.RemoteRepository;
import com.selrelio.x.reader.utils.MD5Utils;
import com.selrelio.x.reader.utils.NetworkUtils;
import com.selrelio.x.reader.utils.RxUtils;
import com.selrelio.x.reader.utils.StringUtils;
import com.selrelio.x.reader.widget.page.TxtChapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class XReaderPresenter{

    public static final String AD_PAGE_INDEX = "pageIndex";
    public static final String AD_RETURN_CHAPTER = "returnChapter";
    public static final String AD_RETURN_MSEC = "returnMsec";
    /**
     * Chapter list waiting for a retry through reloadChapter. It is set when a batch cannot start
     * offline or its first chapter fails, cleared as soon as any chapter is saved, and null when
     * nothing is pending.
     */
    private List<TxtChapter> cachedBookChapters = null;

    /**
     * Holds most request subscriptions. addDisposable creates it on first use, and unSubscribe
     * disposes and nulls it, so a later addDisposable starts a fresh container instead of adding
     * to a disposed one.
     */
    protected CompositeDisposable mDisposable;
    /**
     * Subscription of the latest save-progress request, disposed and nulled from that request's
     * own callbacks. A second save started before the first finishes overwrites this reference.
     */
    Disposable UpdateProgressDisposable;

    /**
     * Report type codes passed into ReportModel: 0 for book events, 3 for page events, 4 for click
     * events.
     */
    private final int REPORT_BOOK = 0;

    private final int REPORT_PAGE = 3;

    private final int REPORT_CLICK = 4;

    private Disposable disposable;

    /**
     * The activity serves both as the view and as the Context for IMEI lookup and Router
     * navigation.
     */
    private XReaderActivity mView;

    /**
     * Subscription of the chapter batch in progress. Starting a new batch or detaching cancels it.
     */
    private Subscription mChapterSub;

    public XReaderPresenter(XReaderActivity mView) {
        this.mView = mView;
    }

    /**
     * Offline it returns silently. A failed request logs the error and shows the network error
     * view.
     */
    void getConfig(){
        if(!NetworkUtils.isAvailable()){
            return;
        }

        addDisposable(RemoteRepository.getInstance().getAdConfig()
                .compose(RxUtils::toSimpleSingle)
                .subscribe((bean) -> {
                            mView.requestAd(bean.getData());
                        }
                        , e -> {
                            LogTool.v("阅读器配置广告间隔信息失败，+" + e.getMessage());
                            mView.showNetworkError();
                        }));
    }

    /**
     * chapterPos is passed to the repository before pagePos, and pagePos is sent as a string. The
     * shelf-update event is posted only when the status is 1 and the data is non-null. Both
     * callbacks dispose and clear the field afterwards.
     */
    public void requestSaveReadProgress(int bookId, int chapterId, int whetherRemind, int pagePos, int chapterPos) {
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        UpdateProgressDisposable = RemoteRepository.getInstance()
                .requestSaveReadProgress(bookId, chapterId, chapterPos, String.valueOf(pagePos), whetherRemind)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bean -> {
                            if (bean.getStatus() == 1) {
                                if (bean.getData() != null) {
                                    if (mView != null) {
                                        /** 阅读进度更改成功，发送event通知书架更新 */
                                        mView.postUpdateEvent(bean.getData());
                                    }
                                }
                            }

                            if (UpdateProgressDisposable != null) {
                                UpdateProgressDisposable.dispose();
                                UpdateProgressDisposable = null;
                            }
                        }
                        , e -> {
                            if (UpdateProgressDisposable != null) {
                                UpdateProgressDisposable.dispose();
                                UpdateProgressDisposable = null;
                            }
                        });
    }

    public void loadCategory(String bookId) {
        if(!NetworkUtils.isAvailable()){
            return;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric bookId before any request
        // is made. doOnSuccess stamps every chapter before the result reaches the subscriber: its
        // _id is MD5Utils.strToMd5By16 of the chapter id, and it also gets the string bookId.
        addDisposable(RemoteRepository.getInstance().requestChapterInfo(Integer.valueOf(bookId))
                .doOnSuccess(bean -> {
                    ChapterInfo info = bean.getData();
                    if (info != null) {
                        for (Chapter chapter : info.getChapters()) {
                            chapter.set_id(MD5Utils.strToMd5By16(String.valueOf(chapter.getChapterId())));
                            chapter.setBookId(bookId);
                        }
                    }
                })
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bean -> {
                            if (bean != null) {
                                if (bean.getData() != null) {
                                    mView.showCategory(bean.getData().getChapters());
                                }
                                // This status check runs even when chapters were already shown.
                                // Status -1 together with a stored session id sends the user to
                                // the login route through Router.
                                if (bean.getStatus() == -1 && !TextUtils.isEmpty(AppPreferencesHelper.getInstance().getSessionId())) {
                                    /** 用户未登录且sessionId非空，则需要重新登录后再次获取sessionId，过程中需要登录拦截 */
                                    Router.with(mView)
                                            .uri("mango://user.login?postLogout=true")
                                            .go();
                                }
                            }
                        }
                        , e -> {
                            LogTool.e("loadCategory Error:" + e.getMessage());
                            mView.showNetworkError();
                        }));
    }

    /**
     * Retries the last failed or deferred batch. Does nothing when no list is cached.
     */
    public void reloadChapter(String bookId) {
        if (cachedBookChapters == null) {
            return;
        }
        loadChapter(bookId,  cachedBookChapters);
    }

    /**
     * Downloads the given chapters in list order and saves each one locally through
     * BookRepository. The previous batch is cancelled first, so only the newest subscriber keeps
     * receiving chapters.
     */
    @SuppressLint("CheckResult")
    public void loadChapter(String bookId, List<TxtChapter> bookChapters) {

        // A null list throws here, before any cancellation or network check.
        final int size = bookChapters.size();

        if (mChapterSub != null) {
            mChapterSub.cancel();
        }

        // Offline, the list is cached so reloadChapter can retry it after the error view is shown.
        if (!NetworkUtils.isAvailable()) {
            mView.showNetworkError();
            cachedBookChapters = bookChapters;
            return;
        }

        // titles is filled in the same order as the chapter Singles, so each emitted chapter can
        // be paired with its title by polling.
        List<Single<Chapter>> chapters = new ArrayList<>(bookChapters.size());
        ArrayDeque<String> titles = new ArrayDeque<>(bookChapters.size());

        // Connectivity is rechecked on every item, so a drop partway through caches the whole list
        // and abandons the batch.
        for (int i = 0; i < size; i++) {
            TxtChapter bookChapter = bookChapters.get(i);
            //网络错误
            if (!NetworkUtils.isAvailable()) {
                cachedBookChapters = bookChapters;
                mView.showNetworkError();
                return;
            }

            Single<Chapter> doc = RemoteRepository.getInstance()
                    .requestChapterContentById(bookChapter.getChapterId());
            chapters.add(doc);
            titles.add(bookChapter.getTitle());
        }

        if (!NetworkUtils.isAvailable()) {
            cachedBookChapters = bookChapters;
            mView.showNetworkError();
            return;
        }
        // Single.concat subscribes to the Singles one after another. Chapters arrive in list
        // order, each one starts only after the one before it succeeds, and the first error ends
        // the whole batch.
        Single.concat(chapters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Chapter>() {

                    // Holds the title of the chapter currently awaited. Example: for titles A, B,
                    // C this starts as A; after A's content is saved it becomes B, and so on.
                    String title = titles.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item up front; flow is still paced by concat's
                        // one-at-a-time subscription.
                        s.request(Integer.MAX_VALUE);
                        mChapterSub = s;
                    }

                    @Override
                    public void onNext(Chapter chapter) {
                        //存储章节到本地
                        BookRepository.getInstance()
                                .saveChapterInfo(bookId, title, chapter.getChapterContent());

                        // Any saved chapter clears the retry list.
                        cachedBookChapters = null;

                        mView.finishChapter();
                        //继续加载
                        title = titles.poll();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //当前章切换失败
                        if (bookChapters.get(0).getTitle().equals(title)) {
                            cachedBookChapters = bookChapters;
                            mView.errorChapter();
                        }
                    }
                });

    }

    /**
     * Disposes the composite container and the extra disposable, then cancels any running chapter
     * batch.
     */
    public void detachView() {
        unSubscribe();
        if (mChapterSub != null) {
            mChapterSub.cancel();
            mChapterSub = null;
        }
    }

    public void loadBookDetail(int bookId){

        if(!NetworkUtils.isAvailable()){
            return;
        }
        addDisposable(RemoteRepository.getInstance()
                .requestBookDetail(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(
                        (model) -> {
                            mView.loadBookDetail(model);
                        },
                        (error) -> {
                            // The message is checked before logging because the error or its
                            // message may be null.
                            if (error != null && error.getMessage() != null) {
                                Log.e("XReader", error.getMessage());
                            }
                        })
        );
    }

    public void loadBookMark(String bookId) {
        if (!NetworkUtils.isAvailable()) return;
        addDisposable(RemoteRepository.getInstance()
                .requestQueryBookmark(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(
                        (list) -> mView.onBookMarkLoaded(list),
                        (error) -> {
                            if (error != null && error.getMessage() != null) {
                                Log.e("XReader", error.getMessage());
                            }
                        }
                )
        );
    }

    /**
     * position is passed back unchanged so the view can update the matching row on success or
     * failure.
     */
    public void deleteBookmark(String bookmarkId, int position) {
        if (!NetworkUtils.isAvailable()) return;
        addDisposable(RemoteRepository.getInstance()
                .requestDelBookmark(bookmarkId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(
                        (b) -> mView.onBookMarkDeleted(true, position)
                        ,
                        (error) -> mView.onBookMarkDeleted(false, position)
                ));
    }

    //添加书签
    public void addBookmark(int bookId, int chaptersId, int pagePos, int chapterPos, String content, String chapterName, String progress) {
        // The bookmark holds the current local time formatted as yyyy-MM-dd'T'HH:mm:ss, the device
        // IMEI and the stored session id, along with the caller's position and text.
        if (!NetworkUtils.isAvailable()) return;

        BookmarkVO bookmarkVO = new BookmarkVO();
        bookmarkVO.setAddTime(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        bookmarkVO.setBookId(bookId);
        bookmarkVO.setChapterPos(chapterPos);
        bookmarkVO.setChaptersId(chaptersId);
        bookmarkVO.setContent(content);
        bookmarkVO.setImei(DeviceUtils.getIMEI(mView));
        bookmarkVO.setPagePos(pagePos);
        bookmarkVO.setChapterName(chapterName);
        bookmarkVO.setProgress(progress);
        bookmarkVO.setSessionId(AppPreferencesHelper.getInstance().getSessionId());

        // Connectivity is checked again just before sending, after the bookmark object has been
        // built.
        if (!NetworkUtils.isAvailable()){
            return;
        }
        addDisposable(RemoteRepository.getInstance()
                .requestAddBookmark(bookmarkVO)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(b -> {
                    // b chooses between the success and failure toasts, and the bookmark list is
                    // reloaded whatever b is.
                    ToastUtils.makeToast(b ? "添加书签成功" : "添加书签失败").show();
                    mView.onAddBookmark(b);
                    loadBookMark(String.valueOf(bookId));
                },error -> {
                    ToastUtils.makeToast("网络问题，添加书签失败~").show();
                }));
    }

    /**
     * When finishAfter is true the activity closes after every outcome: success, a null result, a
     * non-1 status (which shows the server's message) or a request error.
     */
    public void addToBookshelf(int bookId, boolean finishAfter) {
        if (!NetworkUtils.isAvailable()) return;
        String sessionId = AppPreferencesHelper.getInstance().getSessionId();
        addDisposable(RemoteRepository.getInstance()
                .requestAddToBookshelf(bookId, DeviceUtils.getIMEI(mView), sessionId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bean -> {
                            if(bean == null){
                                ToastUtils.makeToast("加入书架失败").show();
                            }else{
                                if(bean.getStatus() == 1) {
                                    ToastUtils.makeToast("成功加入书架").show();
                                    mView.onAddBookshelf(true);
                                }else {
                                    ToastUtils.makeToast(bean.getMessage()).show();
                                }
                            }
                            if(finishAfter)
                                mView.finish();
                        }
                        , error -> {
                            ToastUtils.makeToast("网络问题，添加到书架失败").show();
                            if(finishAfter)
                                mView.finish();
                        }));
    }

    /**
     * Adds the book to the shelf and keeps the activity open.
     */
    public void addToBookshelf(int bookId) {
        addToBookshelf(bookId, false);
    }

    /**
     * @desc: 发送分享成功请求
     */
    void requestSendShare() {
        // The response is ignored; only failures are logged.
        if (!NetworkUtils.isAvailable()) {
            return;
        }

        String sessionId = AppPreferencesHelper.getInstance().getSessionId();

        addDisposable(RemoteRepository.getInstance()
                .requestSendShare(sessionId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(intergral -> {
                }, error -> {
                    LogTool.e(error.getMessage());
                }));
    }

    /**
     * @desc: 上报阅读时长
     */
    void requestSendReadTime() {
        // The session check comes before the network check, so users without a session never
        // trigger a request.
        String sessionId = AppPreferencesHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            /** 没有sessionId则不去上报 */
            return;
        }

        if (!NetworkUtils.isAvailable()) {
            return;
        }

        // On success the returned value goes to the view; on failure only a toast is shown.
        addDisposable(RemoteRepository.getInstance()
                .requestSendReadTime(sessionId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(intergral -> mView.onRequestSendReadTime(intergral)
                        , error -> ToastUtils.makeToast("网络问题，阅读时长统计失败").show()));
    }

    /**
     * Book events use REPORT_BOOK, and actType tells them apart: 1 for a read, 2 for a share, 3
     * for read time. Every value is a string, so bookId 12 becomes "12" in the JSON object.
     */
    public void reportBookReadCount(int bookId, String bookName) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>(3);
        params.put("bookId", String.valueOf(bookId));
        params.put("bookName", bookName);
        params.put("actType", "1");
        reportData(gson.toJson(params), REPORT_BOOK);
    }

    public void reportBookShare(int bookId, String bookName) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>(3);
        params.put("bookId", String.valueOf(bookId));
        params.put("bookName", bookName);
        params.put("actType", "2");
        reportData(gson.toJson(params), REPORT_BOOK);
    }

    public void reportBookReadTime(int bookId, String bookName, long time) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>(4);
        params.put("bookId", String.valueOf(bookId));
        params.put("bookName", bookName);
        params.put("time", String.valueOf(time));
        params.put("actType", "3");
        reportData(gson.toJson(params), REPORT_BOOK);
    }

    /**
     * Page events use REPORT_PAGE, with actType 0 for a visit and 1 for visit time.
     */
    public void reportPageVisit(String pageName) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>(2);
        params.put("pageName", pageName);
        params.put("actType", "0");
        reportData(gson.toJson(params), REPORT_PAGE);
    }

    public void reportPageVisitTime(String pageName, long time) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>(3);
        params.put("pageName", pageName);
        params.put("time", String.valueOf(time));
        params.put("actType", "1");
        reportData(gson.toJson(params), REPORT_PAGE);
    }

    /**
     * The five values are serialised first and stored under param as a string. The final payload
     * therefore holds JSON text escaped inside JSON. str1 to str3 carry the device serial, the
     * current time and the app version; str4 and str5 carry the caller's values.
     */
    public void reportClickEvent(String event, String value1, String value2) {
        Gson gson = new Gson();
        Map<String, String> values = new HashMap<>(5);
        values.put("str1", DeviceUtils.getSerialNo());
        values.put("str2", DateUtils.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
        values.put("str3", AppUtils.getVersionName());
        values.put("str4", value1);
        values.put("str5", value2);

        Map<String, String> params = new HashMap<>(3);
        params.put("buttonName", event);
        params.put("param", gson.toJson(values));
        reportData(gson.toJson(params), REPORT_CLICK);
    }

    /**
     * Unlike the other requests, this one has no connectivity check and uses subscribeOn and
     * observeOn directly instead of toSimpleSingle. Device serial, IMEI, IP address and session id
     * are read again on every call. Only status 1 is logged as success.
     */
    private void reportData(String content, int type) {
        LogTool.v("content:" + content);
        String serialNo = DeviceUtils.getSerialNo();
        String imei = DeviceUtils.getIMEI(App.getContext());
        String ip = com.dravara.common.utils.NetworkUtils.getIPAddress(true);
        String sessionId = AppPreferencesHelper.getInstance().getSessionId();

        ReportModel data = new ReportModel(content, serialNo,
                imei, ip, sessionId, type);

        addDisposable(RemoteRepository.getInstance()
                .reportData(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        LogTool.v("report data success");
                    } else {
                        LogTool.v("report data failed");
                    }
                }, (error) -> {
                    LogTool.e("report data error");
                }));
    }

    /**
     * Creates the container on first use, and again after unSubscribe has cleared it.
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposable == null)
            mDisposable = new CompositeDisposable();
        mDisposable.add(disposable);
    }

    /**
     * Both references are nulled after disposal so later requests build new containers.
     */
    protected void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Sets a timer of 30 * 60 = 1800 seconds. Every callback is empty, so in this code its only
     * effect is a Disposable registered in the container, which detachView cancels.
     */
    public void filterAdTimer() {
        Observable.timer(30 * 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
