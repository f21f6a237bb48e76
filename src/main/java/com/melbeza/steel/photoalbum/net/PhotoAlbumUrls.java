/*
 * Relative request paths for the album module's avatar-update and image-URL endpoints, resolved
 * against the HTTP client's base URL.
 */
package com.melbeza.steel.photoalbum.net;

/**
 * 相册模块的接口地址(相对于Retrofit的baseUrl)
 */
public class PhotoAlbumUrls {
    public static final String updateAvatarUrl = "app/member/updateAvatar";
    public static final String IMAGE_URLS = "app/image/urls";
}
