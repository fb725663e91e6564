/*
 * Uploads local files to OSS in parallel and reports the batch result through one UploadCallback.
 * For each path it builds an object key from the shared prefix and the file name and marks the
 * object public-read. It then waits until OssUploadManager has a client and starts an asynchronous
 * put. Success callbacks share one counter per call, and onSuccess fires only after every file in
 * the batch has succeeded.
 */
package cn.com.valsavel.upload;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnevo.common.utils.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OssUploadUtil {

    /**
     * An empty list starts no upload and never calls the callback; a null callback only turns off
     * reporting.
     */
    public static void uploadFiles(List<String> paths, final UploadCallback callback) {
        final int count = paths.size();
        // Each batch counts its own successes, so overlapping batches do not reset each other.
        final AtomicInteger successCount = new AtomicInteger();
        for (int index = 0; index < count; index++) {
            final String filePath = paths.get(index);
            Logger.log("OSSTransferUtil","file path " + filePath);
            // Keeps the text after the last slash: "/sdcard/DCIM/a.jpg" with prefix "img/" gives
            // key "img/a.jpg". A path without a slash is used whole, and files with the same name
            // get the same key.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            OssUploadManager oss = OssUploadManager.getInstance();
            String objectKey = oss.getPrefix() + fileName;

            PutObjectRequest put = new PutObjectRequest(oss.getBucketName(), objectKey, filePath);
            // file meta info
             ObjectMetadata metadata = new ObjectMetadata();
             // Every uploaded object gets the public-read ACL header.
             metadata.setHeader("x-oss-object-acl", "public-read");
             put.setMetadata(metadata);
            put.setProgressCallback((request, currentSize, totalSize) -> logProgress(request, currentSize, totalSize));

            // wait until the client has been initialised
            while (oss.getOssClient() == null) {
            }
            // The loop above spins on the calling thread until initClient has stored a client. The
            // field is volatile and read on each pass, so a value set on another thread is seen.
            oss.getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    Log.d("OSSUploadUtil", "onSuccess = " + putObjectResult.getETag() + filePath);
                    // Callbacks of several files may run at once; each success must count.
                    int done = successCount.incrementAndGet();
                    // Only the success that brings the count up to the list size reports, so with
                    // 3 paths the third success fires onSuccess. Any failure keeps the count below
                    // the size, so onSuccess never fires for that batch.
                    if (done == count && callback != null) {
                        callback.onSuccess("");
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        if (callback != null)
                            callback.onFailure(clientException.getMessage());
                    }
                    // If both exceptions are present, onFailure is called twice, and each failed
                    // file in a batch reports on its own.
                    if (serviceException != null) {
                        // 服务异常
                        if (callback != null)
                            callback.onFailure(serviceException.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Logs only the last progress event, when the bytes sent equal the total size.
     */
    private static void logProgress(PutObjectRequest request,
                                    long currentSize, long totalSize) {
        if (currentSize == totalSize) {
            Logger.log("OSSUploadUtil", "file size" + totalSize);
        }
    }

}
