/*
 * Stand-in for the Alibaba Cloud OSS Android SDK (not served by any registry here); see OSSClient.
 * Called members only.
 */
package com.alibaba.sdk.android.oss;

/** The request did not reach the service or its answer could not be read. */
public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
