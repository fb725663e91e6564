/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): upload progress.
 */
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<R> {
    void onProgress(R request, long currentSize, long totalSize);
}
