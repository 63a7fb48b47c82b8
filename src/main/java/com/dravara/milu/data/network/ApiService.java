/*
 * Declares the app's backend HTTP API as a Retrofit service interface, whose implementation
 * Retrofit builds at runtime from the annotations. Relative paths resolve against the base URL of
 * the Retrofit instance that creates it, while the two @Url methods take a full address. Nearly
 * every method returns an RxJava Observable, so no request is sent until it is subscribed.
 * requestOssToken returns a Call, which the caller must execute or enqueue. Most responses come
 * wrapped in ResponseBean, BookDatas or a paged model, and many calls repeat sessionId and imei so
 * the server can tell which user and which device is calling.
 */
package com.dravara.milu.data.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravara.common.bean.ResponseBean;
import com.dravara.milu.bean.BookShelfData;
import com.dravara.milu.data.db.model.Chapter;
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 *
 * api service declaring the API calls and their associated objects
 */

public interface ApiService {

    /**
     * module
     */
    //获取首页index
    @GET("module/getIndex")
    Observable<ResponseBean<List<Module>>> requestModuleIndex(@Query("type") String type,
                                                              @Query("sessionId") String sessionId,
                                                              @Query("imei") String imei);

    /**
     * account
     */

    //更新头像
    @FormUrlEncoded
    @POST("account/v1.1/updateAvatar")
    Observable<ResponseBean<Object>> requestUpdateAvatarEx(@Field("avatarUrl") String avatarUrl,
                                                           @Field("sessionId") String sessionId);

    //修改资料
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("account/modifyInfo")
    Observable<ResponseBean<Integer>> requestModifyUserInfo(@Body ProfileInfoModel profileInfoModel);

    //修改用户个人信息
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("account/modifyInfo")
    Observable<ResponseBean<Integer>> requestModifyUserInfoEx(@Body UserInfo userInfo);

    //获取排行榜
    @GET("book/getLeaderboard")
    Observable<ResponseBean<List<RankingDataModel>>> requestRanking();

    //获取排行榜详情
    @GET("book/v1.6/getLeaderboardBook")
    Observable<ResponseBean<List<Book>>> requestRankingDetail(@Query("id") int id,
                                                              @Query("pageNo") int pageNo,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("sex") int sex);

    //获取热门推荐 banner
    @GET("book/v1.4/getBanner")
    Observable<ResponseBean<List<BannerBean>>> requestBanner(@Query("type") int flag);

    //提交反馈
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("account/feedback/submit")
    Observable<ResponseBean<Integer>> requestFeedback(@Body FeedbackModel feedbackModel);

    //输入手机号获得验证码
    @FormUrlEncoded
    @POST("login/getSmsCode")
    Observable<ResponseBean> requestSmsCode(@Field("mobile") String mobile);

    //我的精选
    @GET("book/getBookFromShelf")
    Observable<BookDatas<List<Book>>> requestChosenBooks(@Query("offset") int offset,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("type") int flag);

    //baowen热门
    @GET("book/getPopularList")
    Observable<BookDatas<List<Book>>> requestPopularBooks(@Query("gender") int gender);

    //完结好书
    @GET("book/getBookList")
    Observable<BookDatas<List<Book>>> requestFinishedBooks(@Query("bookFinish") @Nullable Integer bookFinish,
                                                           @Query("bookNum") @Nullable Integer bookNum,
                                                           @Query("category") @Nullable String category,
                                                           @Query("gender") @Nullable Integer gender,
                                                           @Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize);

    //获取书籍列表
    @GET("book/v1.6/getBookList")
    Observable<BookDatas<List<Book>>> requestBookListCommon(@Query("bookFinish") @Nullable Integer bookFinish,
                                                            @Query("bookNum") @Nullable Integer bookNum,
                                                            @Query("category") @Nullable String category,
                                                            @Query("gender") @Nullable Integer gender,
                                                            @Query("orderType") @Nullable String orderType,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

    //热门男生
    @GET("book/getBookGroupByCategory")
    Observable<ResponseBean<BoyGroupData>> requestBoyGroupBooks(@Query("gender") int gender);

    //热门女生
    @GET("book/getBookGroupByCategory")
    Observable<ResponseBean<GirlGroupData>> requestGirlGroupBooks(@Query("gender") int gender);

    //置顶热书
    @GET("book/getHotRecommend")
    Observable<BookDatas<List<Book>>> requestHotRecommend(@Query("imei") String imei,
                                                          @Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("sessionId") String sessionId);

    //获取猜你喜欢列表
    @GET("book/v1.3/getGuessYourLikeList")
    Observable<BookDatas<List<Book>>> requestLikeBooks(@Query("imei") String imei,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);

    //我的书架内容
    @GET("account/v1.5/myBookshelf")
    Observable<ResponseBean<BookShelfData>> requestBookShelf(@Query("imei") String imei,
                                                             @Nullable @Query("sessionId") String sessionId);

    //获取书本详情
    @GET("book/v1.6/getBookDetail")
    Observable<ResponseBean<BookDetailDataModel>> requestBookDetail(@Query("bookId") int bookId,
                                                                     @Query("imei") String imei,
                                                                     @Nullable @Query("sessionId") String sessionId);

    //获取书本详情
    @GET("book/v1.4/getBookDetail")
    Observable<ResponseBean<BookDetailDataModel>> requestBookDetailV1_4(@Query("bookId") int bookId,
                                                                        @Query("imei") String imei,
                                                                        @Nullable @Query("sessionId") String sessionId);

    //其他读者推荐
    @GET("book/otherReaderRecommend")
    Observable<ResponseBean<List<BookDetailOtherDataModel>>> requestOtherReaderRecommend(@Query("bookId") int bookId,
                                                                                         @Query("category") String category);

    //获取登录
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1.5/login")
    Observable<ResponseBean<UserInfo>> requestLogin(@Body LoginModel loginModel);

    //绑定手机
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("account/mobileBinding")
    Observable<ResponseBean<UserInfo>> requestBindPhone(@Body BindPhoneBean info);

    //微信登录
    @FormUrlEncoded
    @POST("login/wxAccountLogin")
    Observable<ResponseBean<UserInfo>> requestLoginByWechat(@Field("nickname") String nickname,
                                                            @Field("photo") String photo,
                                                            @Field("sex") String sex,
                                                            @Field("uId") String uId,
                                                            @Field("imei") String imei,
                                                            @Field("dev_num") String dev_num,
                                                            @Field("version") String version);

    //微信绑定
    @FormUrlEncoded
    @POST("account/wxAccountBinding")
    Observable<ResponseBean<Integer>> requestBindWechat(@Field("nickname") String nickname,
                                                        @Field("photo") String photo,
                                                        @Field("sessionId") String sessionId,
                                                        @Field("sex") String sex,
                                                        @Field("uId") String uId,
                                                        @Field("dev_num") String dev_num,
                                                        @Field("version") String version);

    //绑定邀请码
    @FormUrlEncoded
    @POST("account/bandingCode")
    Observable<ResponseBean> requestBindInviteCode(@Field("inviteCode") String inviteCode,
                                                   @Field("sessionId") String sessionId);

    //发放答题奖励积分
    @FormUrlEncoded
    @POST("point/v1.1/sendAnswerQuestion")
    Observable<ResponseBean<Integer>> requestSendAnswerQuestion(@Field("sessionId") String sessionId);

    //获取系统参数
    @GET("app/v1.2/getSystemParam")
    Observable<ResponseBean<SystemParamater>> requestUserSystemParam();

    //获取用户信息
    @GET("account/getAccountInfo")
    Observable<ResponseBean<UserInfo>> requestUserInfor(@Query("sessionId") String sessionId);

    //获取userPref
    @GET("preference/getPreference")
    Observable<ResponseBean<List<UserPrefs>>> requestGetUserPrefs(@Query("imei") String imei);

    //设置userPref
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("preference/addPreference")
    Observable<ResponseBean<Object>> requestSetUserPrefs(@Body UserPrefs userPrefs);

    //刷新热修文件
    @GET("app/v1.2/getHotFix")
    Observable<ResponseBean<String>> requestFixZipUrl(@Query("channel") String channel,
                                                      @Query("versionCode") String versionCode);

    //获取升级信息
    @GET("app/v1.4/getVersionUpdate")
    Observable<ResponseBean<UpgradeInfo>> requestUpgradeInfo(@Query("channel") String channel,
                                                             @Query("versionCode") String versionCode);

    //保存阅读历史
    @GET("book/v1.4/saveBookReadingProgress")
    Observable<ResponseBean<Integer>> requestSaveReadHistory(@Query("bookId") int bookId,
                                                             @Query("chapterId") int chapterId,
                                                             @Nullable @Query("flag") String type,
                                                             @Query("imei") String imei,
                                                             @Nullable @Query("sessionId") String sessionId,
                                                             @Nullable @Query("whetherRemind") Integer flag);

    //刷新阅读目录
    @GET("book/readTheDirectory")
    Observable<ResponseBean<ChapterInfo>> requestChapterInfo(@Query("bookId") int bookId,
                                                             @Query("imei") String imei,
                                                             @Query("sessionId") String sessionId);

    //获取书籍总章节数
    @GET("book/getBookChapterCount")
    Observable<ResponseBean<Integer>> requestBookChapterCount(@Query("bookId") int bookId);

    //获取章节内容
    @GET("book/findChapterContentByChapterId")
    Observable<ResponseBean<Chapter>> requestChapterContentById(@Query("chapterId") int chapterId,
                                                                @Query("sessionId") String sessionId);

    //绑定手机微信登录
    @FormUrlEncoded
    @POST("login/v1.5/bindWechatLogin")
    Observable<ResponseBean<UserInfo>> requestBindwechatLogin(@Field("authCode") String authCode,
                                                              @Field("imei") String imei,
                                                              @Field("mobile") String mobile,
                                                              @Field("nickname") String nickname,
                                                              @Field("photo") String photo,
                                                              @Field("sex") int sex,
                                                              @Field("uId") String uId,
                                                              @Field("dev_num") String dev_num,
                                                              @Field("version") String version);

    //检测用户是否已绑定手机
    @FormUrlEncoded
    @POST("login/v1.5/checkWechatLogin")
    Observable<ResponseBean<UserInfo>> requestCheckWeChatLoginStatus(@Field("imei") String imei,
                                                                     @Field("nickname") String nickname,
                                                                     @Field("photo") String photo,
                                                                     @Field("sex") int sex,
                                                                     @Field("uId") String uId,
                                                                     @Field("dev_num") String dev_num,
                                                                     @Field("version") String version);

    //获取阿里云OSS的存储token
    @GET("aliyun/oss/getPolicy")
    Call<ResponseBean<String>> requestOssToken(@Query("content") String content);

    //删除阅读记录
    @FormUrlEncoded
    @POST("account/deleteReadingRecord")
    Observable<ResponseBean<Object>> requestDeleteReadRecord(@Field("sessionId") String sessionId,
                                                             @Field("imei") String imei);

    //发放分享积分
    @FormUrlEncoded
    @POST("point/v1.1/sendShare")
    Observable<ResponseBean<ShareResponse>> requestSendShare(@Field("sessionId") String sessionId);

    //加入到书架
    @FormUrlEncoded
    @POST("account/addBookshelf")
    Observable<ResponseBean<Integer>> requestAddToShelf(@Field("bookId") @NonNull int bookId,
                                                        @Field("imei") @NonNull String imei,
                                                        @Field("sessionId") String sessionId);

    //移除书架
    @FormUrlEncoded
    @POST("account/deleteBookshelf")
    Observable<ResponseBean<Object>> requestDeleteBookFromShelf(@Field("imei") @NonNull String imei,
                                                                @Field("sessionId") String sessionId,
                                                                @Field("userBookshelfIds") int[] userBookshelfIds);

    //请求积分页面内容
    @GET("point/v1.5/pointCenter")
    Observable<ResponseBean<PointsData>> requestPointsData(@Query("sessionId") String sessionId);

    //获取当前积分
    @GET("point/v1.1/getCurrentPoints")
    Observable<ResponseBean<Integer>> requestCurrentPoints(@Query("sessionId") String sessionId);

    //是否可以获取积分
    @GET("point/v1.1/checkPointEarn")
    Observable<ResponseBean<String>> requestPointEarn(@Query("sessionId") String sessionId);

    //发放赚取积分
    @FormUrlEncoded
    @POST("point/v1.1/sendEarnPoint")
    Observable<ResponseBean<EarnPoints>> requestEarnPoints(@Field("sessionId") String sessionId,
                                                           @Field("type") int type);

    //发放阅读时长奖励
    @FormUrlEncoded
    @POST("point/v1.5/sendReadTime")
    Observable<ResponseBean<Integer>> requestSendReadTime(@Field("sessionId") String sessionId);

    //获取积分明细
    @GET("point/v1.1/pointDetail")
    Observable<PointsDetail> requestPointsDetail(@Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("sessionId") String sessionId);

    //提交邀请码
    @FormUrlEncoded
    @POST("point/v1.1/sendInviteCode")
    Observable<ResponseBean<String>> requestSendInviteCode(@Field("inviteCode") String inviteCode,
                                                           @Field("sessionId") String sessionId);

    //签到
    @FormUrlEncoded
    @POST("point/v1.1/signIn")
    Observable<ResponseBean<String>> requestSign(@Field("sessionId") @NonNull String sessionId);

    //查询签到状态
    @FormUrlEncoded
    @POST("point/v1.1/isSignIn")
    Observable<ResponseBean<String>> requestSignState(@Field("sessionId") String sessionId);

    //获取奖励消息数量
    @GET("account/v1.1/message/findRewardCountByAccount")
    Observable<ResponseBean<NotificationInfo>> requestRewardMessagePre(@Query("sessionId") String sessionId);

    //请求系统消息
    @GET("account/message/findMessage")
    Observable<MessageInfo<MessageInfo.SystemMsg>> requestSystemMessages(@Query("pageNo") int pageNo,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("sessionId") String sessionId);

    //获取系统消息数量
    @GET("account/v1.1/message/findMessageCountByAccount")
    Observable<ResponseBean<NotificationInfo>> requestSystemMessagePre(@Query("sessionId") String sessionId);

    //请求奖励消息
    @GET("account/v1.1/message/findReward")
    Observable<MessageInfo<MessageInfo.RewardMsg>> requestRewardMessages(@Query("pageNo") int pageNo,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("sessionId") String sessionId);

    //获取未读消息数量
    @GET("account/v1.5/message/findMessageCountAll")
    Observable<ResponseBean<MessageNotification>> requestMsgNotifications(@Query("sessionId") String sessionId);

    //获取所有未读消息数量
    @GET("account/v1.1/message/allMessageCount")
    Observable<ResponseBean<String>> requestMsgCounts(@Query("sessionId") String sessionId);

    //首页中间搜索
    @GET("book/v1.5/getSearch")
    Observable<ResponseBean<List<SearchResultBean>>> requestSearchContent_v1_5(@Query("search") String searchContent);

    //首页中间搜索
    @GET("book/getSearch")
    Observable<ResponseBean<List<String>>> requestSearchContent(@Query("search") String searchContent);

    //请求search页面相应，带分页
    @GET("book/getSearchBook")
    Observable<BookDatas<List<Book>>> requestSearchBooks(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("search") String searchContent);

    //周阅读记录
    @GET("account/v1.2/findReadBookByWeek")
    Observable<WeeklyReadInfo> requestWeeklyReadBooks(@Query("imei") String imei,
                                                      @Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("sessionId") String sessionId);

    //月份阅读记录
    @GET("account/findReadBookByMonth")
    Observable<WeeklyReadInfo> requestFindReadRecordByMonth(@Query("imei") String imei,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("sessionId") String sessionId);

    //获取视频详情
    @GET("video/getVideoDetail")
    Observable<ResponseBean<VideoListDetailModel>> requestVideoDetail(@Query("videoId") int videoId);

    /**
     * Fetches a list of videos for one video id, filtered by the conditions string, as a
     * ResponseBean holding VideoListDetailModel items. All three values go into the query string,
     * and Retrofit URL-encodes each one. If conditions or sessionId is null, Retrofit leaves that
     * parameter out of the URL. videoId is a primitive int, so it is always sent, even when it is
     * 0. For example, videoId 12 with a null sessionId requests
     * video/getVideoDetailList?conditions=...&videoId=12.
     */
    @GET("video/getVideoDetailList")
    Observable<ResponseBean<List<VideoListDetailModel>>> requestVideoDetailList(@Query("conditions") String conditions,
                                                                                @Query("sessionId") String sessionId,
                                                                                @Query("videoId") int videoId);

    /**
     * Pages through video search results using pageNo and pageSize, ordered by the orderType
     * string. Unlike the detail list above, it sends no sessionId, so the request does not
     * identify the user. As with the book queries, a null conditions or orderType drops that
     * parameter from the URL. For example, pageNo 2 with pageSize 20 asks the server for the
     * second page of twenty.
     */
    @GET("video/getSearchVideo")
    Observable<ResponseBean<List<VideoListDetailModel>>> requestSearchVideoList(@Query("conditions") String conditions,
                                                                                @Query("orderType") String orderType,
                                                                                @Query("pageNo") int pageNo,
                                                                                @Query("pageSize") int pageSize);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("datastatis/reportStatis")
    Observable<ResponseBean<Object>> reportData(@Body ReportModel reportModel);

    //按完整URL请求模块数据
    @GET
    Observable<BookDatas<List<Book>>> requestModuleData(@Url String url);

    /**
     * Takes a complete URL with no fixed path, the same way requestModuleData does. An absolute
     * url replaces the Retrofit base URL, and a relative one is resolved against it. The two
     * methods differ only in how the response is decoded: this one expects a ResponseBean holding
     * VideoListDetailModel items, while requestModuleData expects BookDatas of books. Callers must
     * choose the method whose shape matches what the URL returns. A body that does not fit the
     * declared type reaches the subscriber as an error instead of data.
     */
    @GET
    Observable<ResponseBean<List<VideoListDetailModel>>> requestVideoModuleData(@Url String url);

    //请求排行榜top10
    @GET("book/v1.6/getLeaderboardTop10")
    Observable<ResponseBean<LeaderboardTop>> requestLeaderboardTop10(@Query("bookId") int bookId);

}
