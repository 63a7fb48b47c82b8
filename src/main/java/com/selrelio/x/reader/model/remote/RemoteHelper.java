/*
 * Builds one Retrofit for the reader's API on the first getInstance call and hands the same one to
 * every later caller, who makes service interfaces from getRetrofit(). Its OkHttp client gives up
 * connecting after 10 seconds and reading after 20; bodies go through Gson and calls can be
 * returned as RxJava 2 types.
 */
package com.selrelio.x.reader.model.remote;

import com.selrelio.x.reader.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The reader's Retrofit, on the reader's base URL. */
public class RemoteHelper {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RemoteHelper sInstance;
    private final Retrofit mRetrofit;

    private RemoteHelper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BuildConfig.BASE_URL)
                .build();
    }

    public static RemoteHelper getInstance() {
        if (sInstance == null) {
            synchronized (RemoteHelper.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each building a client.
                if (sInstance == null) {
                    sInstance = new RemoteHelper();
                }
            }
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
