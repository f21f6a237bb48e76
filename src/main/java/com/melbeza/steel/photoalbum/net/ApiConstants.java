/*
 * Shared constant values for the photo album's network requests.
 */
package com.melbeza.steel.photoalbum.net;

public class ApiConstants {
    /**
     * 上传头像时申请临时凭证的类型
     */
    public static final String OSS_TOKEN_TYPE = "avatar";
}
