/*
 * Declares the one Retrofit POST that sends a ReportModel as a UTF-8 JSON body and returns the
 * server's ResponseBean as an RxJava Single.
 */
package com.dravara.milu.report;

import com.dravara.common.bean.ResponseBean;
import com.dravara.milu.data.network.model.ReportModel;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReportApi {

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("datastatis/reportStatis")
    Single<ResponseBean<Object>> reportData(@Body ReportModel model);

}
