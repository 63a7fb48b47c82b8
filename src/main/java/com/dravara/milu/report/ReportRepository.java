/*
 * Builds one Retrofit client for report uploads and exposes the ReportApi call, so ReportPresenter
 * gets a Single per ReportModel that performs the POST when subscribed. The OkHttp client logs
 * each outgoing request through a network interceptor before sending it.
 */
package com.dravara.milu.report;

import android.util.Log;

import com.dravara.common.bean.ResponseBean;
import com.dravara.milu.data.network.model.ReportModel;

import io.reactivex.Single;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportRepository {
    private static ReportRepository sInstance;

    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private ReportApi mReportApi;

    private ReportRepository() {
        mOkHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            Request request = chain.request();
            Log.e("mango", request.toString() + "");
            return chain.proceed(request);
        }).build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://app.example/mango/")
                .build();
        // The Gson converter writes ReportModel as the JSON body, and the RxJava2 adapter turns
        // the interface call into a Single.
        mReportApi = mRetrofit.create(ReportApi.class);
    }

    public static ReportRepository getInstance() {
        if (null == sInstance) {
            synchronized (ReportRepository.class) {
                if (null == sInstance) {
                    sInstance = new ReportRepository();
                }
            }
        }
        return sInstance;
    }

    public Single<ResponseBean<Object>> reportData(ReportModel model) {
        // Retrofit Singles are cold, so nothing is sent until the caller subscribes.
        return mReportApi.reportData(model);
    }
}
