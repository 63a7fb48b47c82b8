/*
 * Declares the reader's HTTP endpoints as a Retrofit interface. Each method maps to a relative
 * path, and Retrofit turns the annotated parameters into query strings, form fields or a JSON
 * body. Every call wraps its payload in ResponseBean and returns an RxJava Single, except the
 * chapter-count call, which returns an Observable. RemoteRepository creates the implementation
 * once and fills in device and session parameters before calling most of these methods.
 */
package com.selrelio.x.reader.model.remote;

import androidx.annotation.Nullable;

import com.dravara.common.bean.ResponseBean;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.BookShelfDataModel;
import com.dravara.milu.data.network.model.BookmarkVO;
import com.dravara.milu.data.network.model.ReportModel;
import com.dravara.milu.data.network.model.ShareResponse;
import com.selrelio.x.reader.model.ChapterInfo;
import com.selrelio.x.reader.model.bean.Chapter;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookApi {

    //阅读数据上报
    @Headers({
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("datastatis/reportStatis")
    Single<ResponseBean<Object>> reportData(@Body ReportModel reportModel);

    //获取指定key的配置
    @Deprecated
    @GET("config/getConfig")
    Single<ResponseBean<String>> getConfig(@Query("key") String key);

    //获取广告配置
    @GET("config/getAboutAdConfig")
    Single<ResponseBean<Map<String, Integer>>> getAdConfig();

    /**
     * 请求图书章节信息(目录详情)
     *
     * @param bookId    图书ID
     * @param sessionId sessionId
     * @return 图书章节(目录详情)
     */
    @GET("book/readTheDirectory")
    Single<ResponseBean<ChapterInfo>> requestChapterInfo(@Query("bookId") int bookId,
                                                         @Query("imei") String imei,
                                                         @Query("sessionId") String sessionId);

    /**
     * 请求图书章节内容
     *
     * @param chapterId 章节ID
     * @param sessionId sessionId
     * @return 当前章节的内容
     */
    @GET("book/findChapterContentByChapterId")
    Single<ResponseBean<Chapter>> requestChapterContentById(@Query("chapterId") int chapterId,
                                                            @Query("sessionId") String sessionId);

    /**
     * 请求保存阅读进度
     *
     * @param bookId        图书ID
     * @param chapterId     章节ID
     * @param chapterPos    当前章节的截取开始位置
     * @param flag          flag
     * @param imei          imei
     * @param pagePos       当前页在该章节的截取开始位置
     * @param sessionId     sessionId
     * @param whetherRemind 是否需要提醒：1：提醒；0：不提醒
     * @return 无用数据
     */
    @GET("book/v1.5/saveBookReadingProgress")
    Single<ResponseBean<BookShelfDataModel>> requestSaveReadProgress(@Query("bookId") int bookId,
                                                                     @Query("chapterId") int chapterId,
                                                                     @Query("chapterPos") String chapterPos,
                                                                     @Query("flag") @Nullable String flag,
                                                                     @Query("imei") String imei,
                                                                     @Query("pagePos") String pagePos,
                                                                     @Query("sessionId") @Nullable String sessionId,
                                                                     @Query("whetherRemind") @Nullable Integer whetherRemind);

    /**
     * 请求获取书籍详情
     *
     * @param bookId    图书ID
     * @param sessionId sessionId
     * @return 图书详情
     */
    @GET("book/v1.4/getBookDetail")
    Single<ResponseBean<BookDetailDataModel>> requestBookDetail(@Query("bookId") int bookId,
                                                                @Query("imei") String imei,
                                                                @Query("sessionId") @Nullable String sessionId);


    /**
     * 请求保存书签
     *
     * @param bookmark 书签实体
     * @return 无用数据
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("book/saveBookmark")
    Single<ResponseBean<Integer>> requestSaveBookmark(@Body BookmarkVO bookmark);


    /**
     * 请求获取书签
     *
     * @param bookId 图书ID
     * @return 书签实体
     */
    @GET("book/getBookmark")
    Single<ResponseBean<List<BookmarkVO>>> requestQueryBookmark(@Query("bookId") String bookId,
                                                                @Query("imei") String imei,
                                                                @Query("sessionId") String sessionId);

    /**
     * Deletes by bookmark id alone, sent as a form field. Unlike the bookmark query, no imei or
     * sessionId goes with it, and the id is passed as a String.
     */
    @FormUrlEncoded
    @POST("book/delBookmark")
    Single<ResponseBean<Object>> requestDeleteBookmark(@Field("id") String id);

    /**
     * 阅读活跃度(时长)
     *
     * @param sessionId sessionId
     * @return 是否上报正常
     */
    @FormUrlEncoded
    @POST("point/v1.5/sendReadTime")
    Single<ResponseBean<Integer>> requestSendReadTime(@Field("sessionId") String sessionId);

    /**
     * 书籍加入书架
     *
     * @param bookId    图书ID
     * @param sessionId sessionId
     * @return 无用数据
     */
    @FormUrlEncoded
    @POST("account/addBookshelf")
    Single<ResponseBean<Integer>> requestSaveToBookshelf(@Field("bookId") int bookId,
                                                         @Field("imei") String imei,
                                                         @Field("sessionId") @Nullable String sessionId);

    /**
     * This is the one endpoint typed as Observable. With Retrofit's RxJava adapter it still emits
     * one response and then completes, so callers can treat it like the Single methods.
     */
    @GET("book/getBookChapterCount")
    Observable<ResponseBean<Integer>> requestBookChapterCount(@Query("bookId") int bookId);

    /**
     * Reports a share for the given session. RemoteRepository keeps only the status from this
     * reply and drops the ShareResponse body.
     */
    @FormUrlEncoded
    @POST("point/v1.1/sendShare")
    Single<ResponseBean<ShareResponse>> requestSendShare(@Field("sessionId") String sessionId);

}
