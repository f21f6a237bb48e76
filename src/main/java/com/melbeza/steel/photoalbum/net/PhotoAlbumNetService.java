package com.melbeza.steel.photoalbum.net;

import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.model.BaseModelIM;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 相册模块的接口
 */
public interface PhotoAlbumNetService {

    /**
     * 设置头像，avatarUrl 为已上传图片的地址
     */
    @FormUrlEncoded
    @POST
    Call<BaseModelIM<String>> updateAvatar(@Url String url, @Field("loginKey") String loginKey,
                                           @Field("avatarUrl") String avatarUrl);

    /**
     * 预览用的图片地址列表
     */
    @GET
    Call<BaseModel<List<String>>> getImageUrls(@Url String url, @Query("params") String params);
}
