/*
 * Each method here hands its call to one of three back ends without changing the arguments or
 * results. Key-value settings and search history go to the preferences helper; user info, read
 * records and chapters go to the local database through AppDbHelper; server requests go to a
 * Retrofit ApiService built once for the class. No method adds threading, caching, retries or
 * error handling, so a presenter subscribing to a returned Observable picks its schedulers, for
 * example through SchedulerProvider, and handles failures itself. The back ends are not linked
 * here: a change saved through one is never copied to another by this class.
 */
package com.dravara.milu.data;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.PreferencesHelper;
import com.dravara.common.bean.ResponseBean;
import com.dravara.milu.bean.BookShelfData;
import com.dravara.milu.data.db.AppDbHelper;
import com.dravara.milu.data.db.DbHelper;
import com.dravara.milu.data.db.model.Chapter;
import com.dravara.milu.data.db.model.ReadRecord;
import com.dravara.milu.data.db.model.UserInfoEntity;
import com.dravara.milu.data.network.ApiService;
import com.dravara.milu.data.network.model.BannerBean;
import com.dravara.milu.data.network.model.BindPhoneBean;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.BookDetailOtherDataModel;
import com.dravara.milu.data.network.model.BoyGroupData;
import com.dravara.milu.data.network.model.ChapterInfo;
import com.dravara.milu.data.network.model.EarnPoints;
import com.dravara.milu.data.network.model.GirlGroupData;
import com.dravara.milu.data.network.model.LeaderboardTop;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;
import com.dravara.milu.data.network.model.MessageInfo;
import com.dravara.milu.data.network.model.MessageNotification;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.data.network.model.NotificationInfo;
import com.dravara.milu.data.network.model.PointsData;
import com.dravara.milu.data.network.model.PointsDetail;
import com.dravara.milu.data.network.model.RankingDataModel;
import com.dravara.milu.data.network.model.ReportModel;
import com.dravara.milu.data.network.model.SearchResultBean;
import com.dravara.milu.data.network.model.ShareResponse;
import com.dravara.milu.data.network.model.SystemParamater;
import com.dravara.milu.data.network.model.UpgradeInfo;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.UserPrefs;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.data.network.model.WeeklyReadInfo;
import com.dravara.milu.data.network.model.request.FeedbackModel;
import com.dravara.milu.data.network.model.request.LoginModel;
import com.dravara.milu.data.network.model.request.ProfileInfoModel;
import com.selrelio.x.reader.BuildConfig;

import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The DataManager of the presenters: the app's preferences, its database through AppDbHelper and
 * the server through one Retrofit ApiService for the whole app, on the backend the reader's
 * BuildConfig names.
 */
public class AppDataManager implements DataManager {

    /**
     * Built in the static initializer, so every instance shares this one ApiService and the
     * default HTTP client Retrofit made for it. Retrofit rejects a BASE_URL whose path does not
     * end in '/', and such a failure here surfaces as an ExceptionInInitializerError the first
     * time the class is used. Gson turns each response body into the declared model type, and the
     * adapter from create() sends a request on the subscribing thread, only once subscribed,
     * delivering a non-2xx response as an error.
     */
    private static final ApiService API = new Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService.class);

    /**
     * Taken from AppPreferencesHelper.getInstance() when the manager is created; the settings and
     * search-history methods below all read and write through it.
     */
    private final PreferencesHelper mPreferencesHelper = AppPreferencesHelper.getInstance();
    /**
     * Unlike API, each AppDataManager makes its own AppDbHelper; the user-info, read-record and
     * chapter methods all go through it.
     */
    private final DbHelper mDbHelper = new AppDbHelper();

    /**
     * Read from the preferences on each call, not cached here, so a caller always gets the
     * currently stored id that many requests below take as their sessionId.
     */
    @Override
    public String getSessionId() {
        return mPreferencesHelper.getSessionId();
    }

    /**
     * Writes straight through; nothing here checks, prefixes or validates the key.
     */
    @Override
    public void putIntValue(String key, int value) {
        mPreferencesHelper.putIntValue(key, value);
    }

    /**
     * defValue is handed on, so what a missing key yields is decided by the preferences helper,
     * not here.
     */
    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return mPreferencesHelper.getBooleanValue(key, defValue);
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        mPreferencesHelper.putBooleanValue(key, value);
    }

    /**
     * Returned as the helper gives it; a Set has no order, so any display order is the caller's
     * choice.
     */
    @Override
    public Set<String> getPopularSearchNames() {
        return mPreferencesHelper.getPopularSearchNames();
    }

    /**
     * The history list is read and written whole: this class neither trims, orders nor removes
     * duplicates, so adding an entry means reading the list, changing it and putting it back with
     * putHistorySearchNames.
     */
    @Override
    public List<LocalSearchHistoryItemBean> getHistorySearchNames() {
        return mPreferencesHelper.getHistorySearchNames();
    }

    @Override
    public void putHistorySearchNames(List<LocalSearchHistoryItemBean> names) {
        mPreferencesHelper.putHistorySearchNames(names);
    }

    /**
     * Unlike the Observable-returning database methods, this returns its long result directly, so
     * the work falls on the calling thread.
     */
    @Override
    public long insertUserInfo(UserInfoEntity userInfoEntity) {
        return mDbHelper.insertUserInfo(userInfoEntity);
    }

    /**
     * Avatar and nickname come from the local database, not the server; requestUserInfor below
     * asks the server instead.
     */
    @Override
    public Observable<String> getAvatarUrl(String sessionId) {
        return mDbHelper.getAvatarUrl(sessionId);
    }

    @Override
    public Observable<String> getNickname(String sessionId) {
        return mDbHelper.getNickname(sessionId);
    }

    /**
     * A Completable only signals that the delete finished or failed; it carries no count of
     * removed rows.
     */
    @Override
    public Completable deleteUserInfo(String sessionId) {
        return mDbHelper.deleteUserInfo(sessionId);
    }

    @Override
    public Observable<UserInfoEntity> queryUserInfo(String sessionId) {
        return mDbHelper.queryUserInfo(sessionId);
    }

    /**
     * Changes only the local row; the server's avatar is changed by requestUpdateAvatarEx, and
     * this class does not call one from the other.
     */
    @Override
    public Observable<UserInfoEntity> requestUpdateAvatar(String sessionId, String avatar) {
        return mDbHelper.requestUpdateAvatar(sessionId, avatar);
    }

    @Override
    public Observable<Boolean> requestUpdateUserInforEntity(UserInfoEntity userInfoEntity) {
        return mDbHelper.requestUpdateUserInforEntity(userInfoEntity);
    }

    @Override
    public Observable<Boolean> requestUpdateNickName(String sessionId, String nickname) {
        return mDbHelper.requestUpdateNickName(sessionId, nickname);
    }

    /**
     * Local read records keyed by book id; requestSaveReadHistory and requestDeleteReadRecord
     * below are separate server calls, so keeping both sides in step is the caller's job.
     */
    @Override
    public Observable<ReadRecord> queryReadRecord(int bookid) {
        return mDbHelper.queryReadRecord(bookid);
    }

    @Override
    public Observable<Boolean> saveReadRecord(ReadRecord readRecord) {
        return mDbHelper.saveReadRecord(readRecord);
    }

    @Override
    public Observable<Boolean> saveChapterInfo(Chapter chapter) {
        return mDbHelper.saveChapterInfo(chapter);
    }

    /**
     * Returns the Chapter directly rather than as an Observable, so the lookup runs on the calling
     * thread and must be kept off the main thread by the caller if it is slow.
     */
    @Override
    public Chapter queryChapterInfo(int chapterId) {
        return mDbHelper.queryChapterInfo(chapterId);
    }

    /**
     * From here on each method forwards to API unchanged; the returned Observable is cold, so
     * nothing is sent until it is subscribed, and each new subscription sends the request again.
     */
    @Override
    public Observable<ResponseBean<List<Module>>> requestModuleIndex(String type, String sessionId, String imei) {
        return API.requestModuleIndex(type, sessionId, imei);
    }

    @Override
    public Observable<ResponseBean<Object>> requestUpdateAvatarEx(String avatarUrl, String sessionId) {
        return API.requestUpdateAvatarEx(avatarUrl, sessionId);
    }

    /**
     * Two separate endpoints, one sent a ProfileInfoModel and the other a whole UserInfo; both
     * answer with an Integer payload.
     */
    @Override
    public Observable<ResponseBean<Integer>> requestModifyUserInfo(ProfileInfoModel profileInfoModel) {
        return API.requestModifyUserInfo(profileInfoModel);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestModifyUserInfoEx(UserInfo userInfo) {
        return API.requestModifyUserInfoEx(userInfo);
    }

    @Override
    public Observable<ResponseBean<List<RankingDataModel>>> requestRanking() {
        return API.requestRanking();
    }

    @Override
    public Observable<ResponseBean<List<Book>>> requestRankingDetail(int id, int pageNo, int pageSize, int sex) {
        return API.requestRankingDetail(id, pageNo, pageSize, sex);
    }

    @Override
    public Observable<ResponseBean<List<BannerBean>>> requestBanner(int flag) {
        return API.requestBanner(flag);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestFeedback(FeedbackModel feedbackModel) {
        return API.requestFeedback(feedbackModel);
    }

    /**
     * The raw ResponseBean gives Gson no payload type, so a caller gets no typed data from this
     * call, only what the wrapper itself carries.
     */
    @Override
    public Observable<ResponseBean> requestSmsCode(String mobile) {
        return API.requestSmsCode(mobile);
    }

    /**
     * BookDatas is the response body itself rather than a ResponseBean payload, so list endpoints
     * like this one are unwrapped differently from the ResponseBean calls.
     */
    @Override
    public Observable<BookDatas<List<Book>>> requestChosenBooks(int offset, int pageNo, int pageSize, int flag) {
        return API.requestChosenBooks(offset, pageNo, pageSize, flag);
    }

    @Override
    public Observable<BookDatas<List<Book>>> requestPopularBooks(int gender) {
        return API.requestPopularBooks(gender);
    }

    /**
     * The boxed Integer parameters may be passed as null, unlike pageNo and pageSize; how a null
     * goes out in the request depends on how ApiService declares them.
     */
    @Override
    public Observable<BookDatas<List<Book>>> requestFinishedBooks(Integer bookFinish, Integer bookNum, String category, Integer gender, int pageNo, int pageSize) {
        return API.requestFinishedBooks(bookFinish, bookNum, category, gender, pageNo, pageSize);
    }

    @Override
    public Observable<BookDatas<List<Book>>> requestBookListCommon(Integer bookFinish, Integer bookNum, String category, Integer gender, String orderType, int pageNo, int pageSize) {
        return API.requestBookListCommon(bookFinish, bookNum, category, gender, orderType, pageNo, pageSize);
    }

    /**
     * Boy and girl groups come back as different payload types, so a caller cannot feed both into
     * one handler.
     */
    @Override
    public Observable<ResponseBean<BoyGroupData>> requestBoyGroupBooks(int gender) {
        return API.requestBoyGroupBooks(gender);
    }

    @Override
    public Observable<ResponseBean<GirlGroupData>> requestGirlGroupBooks(int gender) {
        return API.requestGirlGroupBooks(gender);
    }

    @Override
    public Observable<BookDatas<List<Book>>> requestHotRecommend(String imei, int pageNo, int pageSize, String sessionId) {
        return API.requestHotRecommend(imei, pageNo, pageSize, sessionId);
    }

    @Override
    public Observable<BookDatas<List<Book>>> requestLikeBooks(String imei, int pageNo, int pageSize) {
        return API.requestLikeBooks(imei, pageNo, pageSize);
    }

    @Override
    public Observable<ResponseBean<BookShelfData>> requestBookShelf(String imei, String sessionId) {
        return API.requestBookShelf(imei, sessionId);
    }

    @Override
    public Observable<ResponseBean<BookDetailDataModel>> requestBookDetail(int bookId, String imei, String sessionId) {
        return API.requestBookDetail(bookId, imei, sessionId);
    }

    /**
     * Same arguments and result type as requestBookDetail but a different ApiService method, so
     * choosing between the two only chooses the server route.
     */
    @Override
    public Observable<ResponseBean<BookDetailDataModel>> requestBookDetailV1_4(int bookId, String imei, String sessionId) {
        return API.requestBookDetailV1_4(bookId, imei, sessionId);
    }

    @Override
    public Observable<ResponseBean<List<BookDetailOtherDataModel>>> requestOtherReaderRecommend(int bookId, String category) {
        return API.requestOtherReaderRecommend(bookId, category);
    }

    /**
     * Login answers with a UserInfo payload, as do the phone-binding and WeChat login calls below;
     * only requestBindWechat answers with an Integer.
     */
    @Override
    public Observable<ResponseBean<UserInfo>> requestLogin(LoginModel loginModel) {
        return API.requestLogin(loginModel);
    }

    @Override
    public Observable<ResponseBean<UserInfo>> requestBindPhone(BindPhoneBean info) {
        return API.requestBindPhone(info);
    }

    /**
     * All seven strings pass through as given; imei, device number and version are not filled in
     * here, so the caller must supply them.
     */
    @Override
    public Observable<ResponseBean<UserInfo>> requestLoginByWechat(String nickname, String photo, String sex, String uId, String imei, String dev_num, String version) {
        return API.requestLoginByWechat(nickname, photo, sex, uId, imei, dev_num, version);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestBindWechat(String nickname, String photo, String sessionId, String sex, String uId, String dev_num, String version) {
        return API.requestBindWechat(nickname, photo, sessionId, sex, uId, dev_num, version);
    }

    @Override
    public Observable<ResponseBean> requestBindInviteCode(String inviteCode, String sessionId) {
        return API.requestBindInviteCode(inviteCode, sessionId);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestSendAnswerQuestion(String sessionId) {
        return API.requestSendAnswerQuestion(sessionId);
    }

    @Override
    public Observable<ResponseBean<SystemParamater>> requestUserSystemParam() {
        return API.requestUserSystemParam();
    }

    @Override
    public Observable<ResponseBean<UserInfo>> requestUserInfor(String sessionId) {
        return API.requestUserInfor(sessionId);
    }

    @Override
    public Observable<ResponseBean<List<UserPrefs>>> requestGetUserPrefs(String imei) {
        return API.requestGetUserPrefs(imei);
    }

    @Override
    public Observable<ResponseBean<Object>> requestSetUserPrefs(UserPrefs userPrefs) {
        return API.requestSetUserPrefs(userPrefs);
    }

    @Override
    public Observable<ResponseBean<String>> requestFixZipUrl(String channel, String versionCode) {
        return API.requestFixZipUrl(channel, versionCode);
    }

    /**
     * Channel and versionCode go out as the caller's strings, unchecked, just as in
     * requestFixZipUrl.
     */
    @Override
    public Observable<ResponseBean<UpgradeInfo>> requestUpgradeInfo(String channel, String versionCode) {
        return API.requestUpgradeInfo(channel, versionCode);
    }

    /**
     * flag is a boxed Integer and may be null; this saves the server's read history, apart from
     * the local row saveReadRecord writes.
     */
    @Override
    public Observable<ResponseBean<Integer>> requestSaveReadHistory(int bookId, int chapterId, String type, String imei, String sessionId, Integer flag) {
        return API.requestSaveReadHistory(bookId, chapterId, type, imei, sessionId, flag);
    }

    @Override
    public Observable<ResponseBean<ChapterInfo>> requestChapterInfo(int bookId, String imei, String sessionId) {
        return API.requestChapterInfo(bookId, imei, sessionId);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestBookChapterCount(int bookId) {
        return API.requestBookChapterCount(bookId);
    }

    /**
     * Fetches one chapter from the server as a Chapter; keeping it for queryChapterInfo is up to
     * the caller, through saveChapterInfo.
     */
    @Override
    public Observable<ResponseBean<Chapter>> requestChapterContentById(int chapterId, String sessionId) {
        return API.requestChapterContentById(chapterId, sessionId);
    }

    /**
     * sex is an int here and in requestCheckWeChatLoginStatus but a String in requestLoginByWechat
     * and requestBindWechat, so callers convert between the two forms.
     */
    @Override
    public Observable<ResponseBean<UserInfo>> requestBindwechatLogin(String authCode, String imei, String mobile, String nickname, String photo, int sex, String uId, String dev_num, String version) {
        return API.requestBindwechatLogin(authCode, imei, mobile, nickname, photo, sex, uId, dev_num, version);
    }

    @Override
    public Observable<ResponseBean<UserInfo>> requestCheckWeChatLoginStatus(String imei, String nickname, String photo, int sex, String uId, String dev_num, String version) {
        return API.requestCheckWeChatLoginStatus(imei, nickname, photo, sex, uId, dev_num, version);
    }

    /**
     * The only method returning a Retrofit Call: nothing is sent until the caller runs execute()
     * or enqueue(); execute() blocks and on Android must not run on the main thread, and a Call
     * runs once, so a retry needs clone().
     */
    @Override
    public Call<ResponseBean<String>> requestOssToken(String content) {
        return API.requestOssToken(content);
    }

    @Override
    public Observable<ResponseBean<Object>> requestDeleteReadRecord(String sessionId, String imei) {
        return API.requestDeleteReadRecord(sessionId, imei);
    }

    @Override
    public Observable<ResponseBean<ShareResponse>> requestSendShare(String sessionId) {
        return API.requestSendShare(sessionId);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestAddToShelf(int bookId, String imei, String sessionId) {
        return API.requestAddToShelf(bookId, imei, sessionId);
    }

    /**
     * The array of shelf ids is passed as given, not copied.
     */
    @Override
    public Observable<ResponseBean<Object>> requestDeleteBookFromShelf(String imei, String sessionId, int[] userBookshelfIds) {
        return API.requestDeleteBookFromShelf(imei, sessionId, userBookshelfIds);
    }

    @Override
    public Observable<ResponseBean<PointsData>> requestPointsData(String sessionId) {
        return API.requestPointsData(sessionId);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestCurrentPoints(String sessionId) {
        return API.requestCurrentPoints(sessionId);
    }

    @Override
    public Observable<ResponseBean<String>> requestPointEarn(String sessionId) {
        return API.requestPointEarn(sessionId);
    }

    @Override
    public Observable<ResponseBean<EarnPoints>> requestEarnPoints(String sessionId, int type) {
        return API.requestEarnPoints(sessionId, type);
    }

    @Override
    public Observable<ResponseBean<Integer>> requestSendReadTime(String sessionId) {
        return API.requestSendReadTime(sessionId);
    }

    /**
     * PointsDetail is the body itself, like the BookDatas lists, not a ResponseBean payload.
     */
    @Override
    public Observable<PointsDetail> requestPointsDetail(int pageNo, int pageSize, String sessionId) {
        return API.requestPointsDetail(pageNo, pageSize, sessionId);
    }

    @Override
    public Observable<ResponseBean<String>> requestSendInviteCode(String inviteCode, String sessionId) {
        return API.requestSendInviteCode(inviteCode, sessionId);
    }

    @Override
    public Observable<ResponseBean<String>> requestSign(String sessionId) {
        return API.requestSign(sessionId);
    }

    @Override
    public Observable<ResponseBean<String>> requestSignState(String sessionId) {
        return API.requestSignState(sessionId);
    }

    @Override
    public Observable<ResponseBean<NotificationInfo>> requestRewardMessagePre(String sessionId) {
        return API.requestRewardMessagePre(sessionId);
    }

    /**
     * MessageInfo is typed by its nested message class, so system and reward pages parse into
     * different item types while sharing pageNo and pageSize paging.
     */
    @Override
    public Observable<MessageInfo<MessageInfo.SystemMsg>> requestSystemMessages(int pageNo, int pageSize, String sessionId) {
        return API.requestSystemMessages(pageNo, pageSize, sessionId);
    }

    @Override
    public Observable<ResponseBean<NotificationInfo>> requestSystemMessagePre(String sessionId) {
        return API.requestSystemMessagePre(sessionId);
    }

    @Override
    public Observable<MessageInfo<MessageInfo.RewardMsg>> requestRewardMessages(int pageNo, int pageSize, String sessionId) {
        return API.requestRewardMessages(pageNo, pageSize, sessionId);
    }

    @Override
    public Observable<ResponseBean<MessageNotification>> requestMsgNotifications(String sessionId) {
        return API.requestMsgNotifications(sessionId);
    }

    /**
     * The counts arrive as a String payload; turning them into numbers is the caller's job.
     */
    @Override
    public Observable<ResponseBean<String>> requestMsgCounts(String sessionId) {
        return API.requestMsgCounts(sessionId);
    }

    /**
     * Returns SearchResultBean items, while requestSearchContent below returns plain strings for
     * the same query text.
     */
    @Override
    public Observable<ResponseBean<List<SearchResultBean>>> requestSearchContent_v1_5(String searchContent) {
        return API.requestSearchContent_v1_5(searchContent);
    }

    @Override
    public Observable<ResponseBean<List<String>>> requestSearchContent(String searchContent) {
        return API.requestSearchContent(searchContent);
    }

    @Override
    public Observable<BookDatas<List<Book>>> requestSearchBooks(int pageNo, int pageSize, String searchContent) {
        return API.requestSearchBooks(pageNo, pageSize, searchContent);
    }

    /**
     * Weekly and monthly reading lists share WeeklyReadInfo as their body type and take the same
     * four arguments.
     */
    @Override
    public Observable<WeeklyReadInfo> requestWeeklyReadBooks(String imei, int pageNo, int pageSize, String sessionId) {
        return API.requestWeeklyReadBooks(imei, pageNo, pageSize, sessionId);
    }

    @Override
    public Observable<WeeklyReadInfo> requestFindReadRecordByMonth(String imei, int pageNo, int pageSize, String sessionId) {
        return API.requestFindReadRecordByMonth(imei, pageNo, pageSize, sessionId);
    }

    @Override
    public Observable<ResponseBean<VideoListDetailModel>> requestVideoDetail(int videoId) {
        return API.requestVideoDetail(videoId);
    }

    @Override
    public Observable<ResponseBean<List<VideoListDetailModel>>> requestVideoDetailList(String conditions, String sessionId, int videoId) {
        return API.requestVideoDetailList(conditions, sessionId, videoId);
    }

    @Override
    public Observable<ResponseBean<List<VideoListDetailModel>>> requestSearchVideoList(String conditions, String orderType, int pageNo, int pageSize) {
        return API.requestSearchVideoList(conditions, orderType, pageNo, pageSize);
    }

    @Override
    public Observable<ResponseBean<Object>> reportData(ReportModel reportModel) {
        return API.reportData(reportModel);
    }

    /**
     * Takes a full url like requestVideoModuleData; the two differ in what the body parses into,
     * book lists as BookDatas or videos as a ResponseBean list, so a caller picks by what the
     * module holds.
     */
    @Override
    public Observable<BookDatas<List<Book>>> requestModuleData(String url) {
        return API.requestModuleData(url);
    }

    @Override
    public Observable<ResponseBean<List<VideoListDetailModel>>> requestVideoModuleData(String url) {
        return API.requestVideoModuleData(url);
    }

    /**
     * Like every forwarder above it adds no caching, so each subscription asks the server again.
     */
    @Override
    public Observable<ResponseBean<LeaderboardTop>> requestLeaderboardTop10(int bookId) {
        return API.requestLeaderboardTop10(bookId);
    }
}
