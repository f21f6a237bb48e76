/*
 * A Retrofit interface for sending log text to a report endpoint.
 */
package com.melbeza.steel.libutils.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 日志上报接口
 */
public interface LibUtilsNetService {

    @FormUrlEncoded
    @POST
    Call<String> reportApmLog(@Url String url, @Field("log") String log);
}
