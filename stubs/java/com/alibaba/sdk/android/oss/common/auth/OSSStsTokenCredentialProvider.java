/*
 * Stand-in for the Alibaba Cloud OSS Android SDK (not served by any registry here); see OSSClient.
 * Called members only.
 */
package com.alibaba.sdk.android.oss.common.auth;

/** The temporary (STS) credentials a client sends its requests with. */
public class OSSStsTokenCredentialProvider {
    private final String securityToken;

    /** The stand-in service checks the token alone, so requests are not signed with the keys. */
    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
