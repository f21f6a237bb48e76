/*
 * Retrofit declarations for the app's endpoints. Most take their full address through @Url, such
 * as a ServerConfig constant, while the two area calls use paths relative to the Retrofit base
 * URL. Responses come wrapped in BaseModel or BaseModelIM, or as a raw ResponseBody that the
 * caller must read and close.
 */
package com.melbeza.roadtrain.net;

import com.melbeza.roadtrain.login.model.LoginOutInfo;
import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.model.UpdateInfo;
import com.melbeza.steel.libutils.utils.AccountHelper;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 应用的接口
 */
public interface ImNetService {

    /**
     * 是否有新消息
     */
    @GET
    Call<BaseModelIM<Boolean>> getMessageNew(@Url String url);

    /**
     * 文件预览地址，data 为预览页面的地址
     */
    @FormUrlEncoded
    @POST
    Call<BaseModelIM<String>> getFilePreView(@Url String url, @Field("params") String params,
                                             @Field("token") String token);

    /**
     * 区域文件的版本号(纯文本)
     */
    @GET("app/area/version")
    Call<ResponseBody> getAreaVersion();

    /**
     * 区域文件：省、市、县三个数组组成的JSON数组
     */
    @GET("app/area/areas.js")
    Call<ResponseBody> getArea();

    /**
     * Every device value is sent as a query string, so the caller must convert numbers such as
     * versionCode and sdkInt to String.
     */
    @GET
    Call<BaseModel<UpdateInfo>> checkVersion(@Url String url, @Query("appType") String appType,
                                             @Query("versionCode") String versionCode,
                                             @Query("sdkInt") String sdkInt, @Query("userId") String userId,
                                             @Query("deviceName") String deviceName,
                                             @Query("hardware") String hardware);

    /**
     * 用户的经营范围
     */
    @GET
    Call<BaseModelIM<List<Object>>> businessAreaInfo(@Url String url);

    /**
     * Form-posts loginKey and receives the account wrapped in BaseModelIM.
     */
    @FormUrlEncoded
    @POST
    Call<BaseModelIM<AccountHelper.Account>> getUserInfo(@Url String url, @Field("loginKey") String loginKey);

    /**
     * The logout answer comes back as LoginOutInfo without a BaseModel wrapper.
     */
    @FormUrlEncoded
    @POST
    Call<LoginOutInfo> logout(@Url String url, @Field("loginKey") String loginKey);
}
