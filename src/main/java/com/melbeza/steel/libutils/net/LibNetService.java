package com.melbeza.steel.libutils.net;

import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.model.OssTokenModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 对象存储临时凭证接口
 */
public interface LibNetService {

    /**
     * 上传用的临时凭证
     */
    @FormUrlEncoded
    @POST("app/oss/getToken")
    Call<BaseModelIM<OssTokenModel>> getOssToken(@Field("type") String type, @Field("loginKey") String loginKey);

    /**
     * 下载url对应文件用的临时凭证
     */
    @FormUrlEncoded
    @POST
    Call<BaseModelIM<OssTokenModel>> getSecurity(@Url String securityUrl, @Field("loginKey") String loginKey,
                                                 @Field("imId") String imId, @Field("url") String url);
}
