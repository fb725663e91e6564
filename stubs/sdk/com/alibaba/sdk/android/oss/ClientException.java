/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): a local failure, such as a network error.
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
