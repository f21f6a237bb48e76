/*
 * Stand-in for the Alibaba Cloud OSS Android SDK (not served by any registry here); see OSSClient.
 * Called members only.
 */
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.common.HttpMethod;

import java.net.URI;

import okhttp3.HttpUrl;

/** Where a request goes: the object's URL on the bucket's host under the endpoint. */
public class RequestMessage {
    private URI endpoint;
    private HttpMethod method;
    private String bucketName;
    private String objectKey;

    public void setEndpoint(URI endpoint) {
        this.endpoint = endpoint;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /** Names are resolved by the host either way. */
    public void setHttpDnsEnable(boolean httpDnsEnable) {
    }

    public HttpMethod getMethod() {
        return method;
    }

    /** scheme://bucket.endpoint-host[:port]/key, each part of the key escaped. */
    public String buildCanonicalURL() {
        String host = bucketName == null ? endpoint.getHost() : bucketName + "." + endpoint.getHost();
        HttpUrl.Builder url = new HttpUrl.Builder().scheme(endpoint.getScheme()).host(host);
        if (endpoint.getPort() != -1) {
            url.port(endpoint.getPort());
        }
        if (objectKey != null) {
            url.addPathSegments(objectKey);
        }
        return url.build().toString();
    }
}
