/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): a refusal by the storage server.
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
