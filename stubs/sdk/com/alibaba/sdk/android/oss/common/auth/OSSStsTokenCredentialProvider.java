/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): temporary (STS) credentials.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {
    final String accessKeyId;
    final String accessKeySecret;
    final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
