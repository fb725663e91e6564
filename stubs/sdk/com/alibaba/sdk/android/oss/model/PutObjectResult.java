/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): the answer to an upload (d() is the ETag).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }

    public String d() {
        return eTag;
    }
}
