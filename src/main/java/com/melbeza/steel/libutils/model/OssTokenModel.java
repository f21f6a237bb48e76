/*
 * Holds the fields of a storage upload credential as plain strings, read and written through
 * matching getters and setters with no checks or conversions. Instances are filled by Gson, whose
 * annotation on the endpoint field is the only serialization rule declared here. No method touches
 * more than one field, so setters can be called in any order, and any field left unset stays null.
 */
package com.melbeza.steel.libutils.model;

import com.google.gson.annotations.SerializedName;

public class OssTokenModel {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucketName;
    /**
     * Gson reads this value from either the "endpoint" or the "endPoint" key and always writes it
     * back as "endpoint". If a JSON object holds both keys, the one parsed last wins.
     */
    @SerializedName(value = "endpoint", alternate = {"endPoint"})
    private String endpoint;
    private String bucket;
    private String url;
    /**
     * Both expiration fields stay raw strings; nothing here parses or compares them, so their
     * format is whatever the sender supplied.
     */
    private String expiration;
    private String expirationTime;
    private String folder;
    private String securityId;
    private String securitySecret;
    private String fileKey;
    private String ossFileKey;

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public String getBucket() {
        return this.bucket;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getExpiration() {
        return this.expiration;
    }

    public String getExpirationTime() {
        return this.expirationTime;
    }

    public String getFileKey() {
        return this.fileKey;
    }

    public String getFolder() {
        return this.folder;
    }

    public String getOssFileKey() {
        return this.ossFileKey;
    }

    public String getSecurityId() {
        return this.securityId;
    }

    public String getSecuritySecret() {
        return this.securitySecret;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setOssFileKey(String ossFileKey) {
        this.ossFileKey = ossFileKey;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public void setSecuritySecret(String securitySecret) {
        this.securitySecret = securitySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
