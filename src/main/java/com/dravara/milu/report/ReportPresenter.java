/*
 * Turns app usage events (book and video actions, page visits, button clicks, device details) into
 * JSON strings and posts each through ReportRepository as a ReportModel tagged with a REPORT_*
 * type code. Each public reporter fills a HashMap, serializes it with the shared Gson and passes
 * the text to reportData, unless it was given a null module. reportData adds device identifiers
 * and the session id, then subscribes on the IO scheduler. Click-style reports nest a second JSON
 * string under "param". Pending requests stay in one CompositeDisposable until they finish or
 * dispose() is called, and the instance comes from getInstance().
 */
package com.dravara.milu.report;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.dravara.App;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.DateUtils;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.data.network.model.ReportModel;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报
 */
public class ReportPresenter {

    /**
     * Type codes go in as the last ReportModel argument so reports of different kinds can be told
     * apart. The book, video and page reporters also separate actions inside a type with an
     * actType field.
     */
    private final int REPORT_BOOK = 0;//书籍数据上报
    private final int REPORT_VIDEO = 1;//视频数据上报
    private final int REPORT_POINTS = 2;//签到积分数据上报
    private final int REPORT_PAGE = 3;//页面访问数据上报
    private final int REPORT_CLICK = 4;//点击按钮
    private final int REPORT_DEV_INFO = 5;//手机设备信息数据上报
    /**
     * Used for string resources, MobclickAgent events and screen, channel and IMSI lookups. Holder
     * fills it from App.getContext().
     */
    private Context mContext;
    /**
     * Tracks report subscriptions that are still running. After dispose() it is null, and
     * addDisposable and removeDisposable then do nothing.
     */
    private CompositeDisposable mDisposable;

    private ReportPresenter(Context context) {
        mContext = context;
        mDisposable =new CompositeDisposable();
        gson = new Gson();
    }

    /**
     * Holder idiom: the instance is created only when getInstance first touches Holder. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static class Holder {
        private static ReportPresenter instance = new ReportPresenter(App.getContext());
    }

    /**
     * Shared by every reporter for both the inner param map and the outer body. The constructor
     * assigns it.
     */
    private Gson gson;

    public static ReportPresenter getInstance() {
        return Holder.instance;
    }

    public void reportBookReadCount(int bookId, String bookName) {
        Map<String, String> map = new HashMap<>(3);
        map.put("bookId", String.valueOf(bookId));
        map.put("bookName", bookName);
        // actType 1, 2 and 3 separate read count, share and read time within REPORT_BOOK. The id
        // is sent as decimal text, so 42 becomes "42".
        map.put("actType", "1");
        reportData(gson.toJson(map), REPORT_BOOK);
    }

    public void reportBookShare(int bookId, String bookTitle) {
        Map<String, String> map = new HashMap<>(3);
        map.put("bookId", String.valueOf(bookId));
        map.put("bookName", bookTitle);
        map.put("actType", "2");
        reportData(gson.toJson(map), REPORT_BOOK);
    }

    public void reportBookReadTime(int bookId, String bookTitle, long readTime) {
        Map<String, String> map = new HashMap<>(4);
        map.put("bookId", String.valueOf(bookId));
        map.put("bookName", bookTitle);
        // The duration is passed through as given, with no unit conversion here.
        map.put("time", String.valueOf(readTime));
        map.put("actType", "3");
        reportData(gson.toJson(map), REPORT_BOOK);
    }

    public void reportReadBtnClickInVideoPage(int videoId, String videoTitle) {
        Map<String, String> map = new HashMap<>(3);
        map.put("videoId", String.valueOf(videoId));
        // String.valueOf turns a null title into the text "null", while reportVideoShare puts the
        // null itself into the map.
        map.put("videoName", String.valueOf(videoTitle));
        map.put("actType", "1");
        reportData(gson.toJson(map), REPORT_VIDEO);
    }

    public void reportVideoShare(int videoId, String videoName) {
        Map<String, String> map = new HashMap<>(3);
        map.put("videoId", String.valueOf(videoId));
        map.put("videoName", videoName);
        map.put("actType", "2");
        reportData(gson.toJson(map), REPORT_VIDEO);
    }

    public void reportVideoPlayTime(int videoId, String videoName, long playTime) {
        Map<String, String> map = new HashMap<>(4);
        map.put("videoId", String.valueOf(videoId));
        map.put("videoName", videoName);
        map.put("time", String.valueOf(playTime));
        map.put("actType", "3");
        reportData(gson.toJson(map), REPORT_VIDEO);
    }

    //页面访问数据上报
    public void reportBookDetailPageVisit(int bookId) {
        Map<String, String> map = new HashMap<>(3);
        // The page name is read from a string resource through mContext rather than passed in by
        // the caller.
        map.put("pageName", mContext.getString(R.string.book_detail_page));
        map.put("bookId", String.valueOf(bookId));
        // actType 0 marks a visit, and reportPageVisitTime uses 1 for a duration on the same
        // REPORT_PAGE type.
        map.put("actType", "0");
        reportData(gson.toJson(map), REPORT_PAGE);
    }

    //页面访问数据上报
    public void reportVideoPageVisit(int videoId) {
        Map<String, String> map = new HashMap<>(3);
        map.put("pageName", mContext.getString(R.string.video_play_page));
        map.put("videoId", String.valueOf(videoId));
        map.put("actType", "0");
        reportData(gson.toJson(map), REPORT_PAGE);
    }

    //页面访问数据上报
    public void reportPageVisit(String pageName) {
        Map<String, String> map = new HashMap<>(2);
        map.put("pageName", pageName);
        map.put("actType", "0");
        reportData(gson.toJson(map), REPORT_PAGE);
    }

    //点击更多页面上报
    public void postPageVisitEvent(Map<String, String> params) {
        Map<String, String> map = new HashMap<>(2);
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        // The three fixed fields go in first, so a caller key named str1, str2 or str3 replaces
        // them. A null params makes putAll throw NullPointerException.
        map.putAll(params);
        Map<String, String> map1 = new HashMap<>(3);
        map1.put("buttonName", "访问更多页");
        // The inner map is serialized to a string and stored as the value of "param", so the body
        // holds escaped JSON inside JSON: {"buttonName":…,"param":"{\"str1\":…}"}. This one is
        // sent as REPORT_PAGE, not REPORT_CLICK.
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_PAGE);
    }

    public void reportPageVisitTime(String pageName, long time) {
        Map<String, String> map = new HashMap<>(3);
        map.put("pageName", pageName);
        map.put("time", String.valueOf(time));
        map.put("actType", "1");
        reportData(gson.toJson(map), REPORT_PAGE);
    }

    public void reportClickEvent(String buttonName, String str4, String str5) {
        Map<String, String> map = new HashMap<>(5);
        // str1 to str3 are the device serial, the current time and the app version, the same
        // header every click-style report carries. str4 and str5 are the caller's values.
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        map.put("str4", str4);
        map.put("str5", str5);
        Map<String, String> map1 = new HashMap<>(3);
        map1.put("buttonName", buttonName);
        // For example, reportClickEvent("share","7","home") yields
        // {"buttonName":"share","param":"{…\"str4\":\"7\",\"str5\":\"home\"}"}. Key order follows
        // HashMap and is not fixed.
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_CLICK);
    }

    public void reportClickEvent(String buttonName, String str4, String str5, String str6) {
        Map<String, String> map = new HashMap<>(5);
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        map.put("str4", str4);
        map.put("str5", str5);
        // Identical to the three-argument overload except for this extra str6 field.
        map.put("str6", str6);
        Map<String, String> map1 = new HashMap<>(3);
        map1.put("buttonName", buttonName);
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_CLICK);
    }

    /**
     * Module 库上报埋点
     *
     * @param bookId 书籍ID
     */
    public void reportModuleBookClickEvent(int bookId, Module module) {
        // A null module ends the call before either the MobclickAgent event or the server report
        // is sent.
        if (null == module) {
            return;
        }
        //友盟埋点
        Map<String,String> data = new HashMap<>(16);
        data.put("component_name",module.getTitle());
        data.put("bookId",""+bookId);
        // Sent to the analytics SDK as well as the server report below. The SDK payload uses its
        // own keys and no device fields.
        MobclickAgent.onEvent(mContext,"zujian_click",data);

        Map<String, String> map = new HashMap<>(6);
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        // Concatenating with "" gives decimal text for the ids, while a null title stays null in
        // str6.
        map.put("str4", bookId + "");
        map.put("str5", module.getId() + "");
        map.put("str6", module.getTitle());

        Map<String, String> map1 = new HashMap<>(3);
        map1.put("buttonName", "点击组件区域推荐书籍");
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_CLICK);
    }

    /**
     * 通用的点击事件上报
     */
    public void commonReportClickEvent(String buttonName, Map<String,String> params) {
        Map<String, String> map = new HashMap<>(3);
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        // params is merged after the fixed fields, so it can override str1 to str3 and add any
        // further keys. A null params throws NullPointerException.
        map.putAll(params);
        Map<String, String> map1 = new HashMap<>(3);
        map1.put("buttonName", buttonName);
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_CLICK);
    }

    /**
     * Module 库上报埋点
     *
     * @param module 模块
     */
    public void reportModuleBookClickEvent(String event, Module module) {
        if (null == module) {
            return;
        }
        Map<String, String> map = new HashMap<>(5);
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        map.put("str4", module.getId() + "");
        map.put("str5", module.getTitle());

        Map<String, String> map1 = new HashMap<>(3);
        // The caller's event string becomes buttonName directly. This overload sends no
        // MobclickAgent event.
        map1.put("buttonName", event);
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_CLICK);
    }


    /**
     * 换一换点击发送数据
     */
    public void reportModuleRefreshClickEvent(Module module) {
        if (null == module) {
            return;
        }

        //友盟埋点
        Map<String,String> data = new HashMap<>(16);
        data.put("component_name",module.getTitle());
        // Same SDK-plus-server pattern as the book click, but the SDK event carries only the
        // module title.
        MobclickAgent.onEvent(mContext,"replace_button_click",data);

        Map<String, String> map = new HashMap<>(6);
        map.put("str1", DeviceUtils.getSerialNo());
        map.put("str2", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("str3", AppUtils.getVersionName());
        map.put("str4", module.getId() + "");
        map.put("str5", module.getTitle());

        Map<String, String> map1 = new HashMap<>(3);
        map1.put("buttonName", "点击换一换");
        map1.put("param", gson.toJson(map));
        reportData(gson.toJson(map1), REPORT_CLICK);
    }


    /**
     * 上报设备信息
     */
    public void reportDevInfo() {
        String manufacture = Build.MANUFACTURER;//制造商
        String model = Build.MODEL;//型号
        String os = "Android";//操作系统
        String osVersion = Build.VERSION.RELEASE;//操作系统版本
        String appVersion = AppUtils.getVersionName();//app 版本
        // The channel comes from the app's manifest meta-data through AppUtils.
        String channel = AppUtils.getAppMetaData(mContext, "UMENG_CHANNEL");//渠道
        LogTool.v("channel:" + channel);
        int height = SizeUtils.getScreenHeight(mContext);//屏幕尺寸
        int width = SizeUtils.getScreenWidth(mContext);
        String imsi = DeviceUtils.getImsi(mContext);
        LogTool.v("imsi:" + imsi);
        // Unlike the other reports, this body is flat: no param nesting, no actType and no
        // timestamp.
        Map<String, String> map = new HashMap<>(16);
        map.put("manufacture", manufacture);
        map.put("model", model);
        map.put("os", os);
        map.put("osVersion", osVersion);
        map.put("appVersion", appVersion);
        map.put("appOrigin", channel);
        // Screen sizes are sent as text, so a height of 1920 becomes "1920".
        map.put("screenHeight", String.valueOf(height));
        map.put("screenWidth", String.valueOf(width));
        map.put("imsi", imsi);

        reportData(gson.toJson(map), REPORT_DEV_INFO);
    }


    /**
     * Every report ends here. The content string is wrapped with the serial number, IMEI, IP
     * address and session id, all read fresh on each call, together with the type code.
     */
    private void reportData(String content, int type) {
        LogTool.v("content:" + content);
        String serialNo = DeviceUtils.getSerialNo();
        String imei = DeviceUtils.getIMEI(App.getContext());
        String ipAddress = NetworkUtils.getIPAddress(true);
        String sessionId = AppPreferencesHelper.getInstance().getSessionId();
        ReportModel reportModel = new ReportModel(content, serialNo, imei, ipAddress, sessionId, type);
        // The doFinally lambda needs the Disposable that subscribe only returns afterwards. A
        // one-slot array lets the lambda read a value assigned after it was created, which a
        // captured local variable cannot.
        Disposable[] holder = new Disposable[1];
        Disposable disposable = ReportRepository.getInstance().reportData(reportModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> removeDisposable(holder[0]))
                .subscribe(bean -> {
                    // Only status 1 is logged as success. Any other status is just logged, and
                    // nothing is retried.
                    if (bean.getStatus() == 1) {
                        LogTool.v("report data success");
                    } else {
                        LogTool.v("report data failed");
                    }
                }, e -> {
                    // Errors are logged and swallowed, so a failed report is dropped and never
                    // reaches the caller.
                    LogTool.e(e.getMessage());
                    LogTool.e("report data error");

                });
        holder[0] = disposable;
        addDisposable(disposable);
        // If the request finished before holder[0] was set, doFinally has already tried to remove
        // null, and the observer is already disposed. Removing it here keeps finished
        // subscriptions from piling up in mDisposable.
        if (disposable.isDisposed()) {
            removeDisposable(disposable);
        }
    }

    private void removeDisposable(Disposable disposable) {
        // The null checks cover a disposed presenter and a holder slot that is not yet filled.
        if (mDisposable != null && disposable != null) {
            mDisposable.delete(disposable);
        }
    }

    private void addDisposable(Disposable disposable) {
        if (mDisposable != null) {
            mDisposable.add(disposable);
        }
    }

    /**
     * Cancels every pending report. Afterwards mDisposable stays null for this singleton, so later
     * reportData calls still send requests, but nothing tracks or cancels them.
     */
    public void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
