/*
 * Stand-in for the Alibaba Cloud OSS Android SDK (not served by any registry here); see OSSClient.
 * Called members only.
 */
package com.alibaba.sdk.android.oss;

/** The service answered with an error status. */
public class ServiceException extends Exception {
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId,
                            String hostId, String rawMessage) {
        // The status code is dropped here, where the SDK keeps it and returns it from
        // getStatusCode.
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
