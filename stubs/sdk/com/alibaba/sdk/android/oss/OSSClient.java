/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): the
 * client. Each put is a real HTTP PUT of the file to endpoint/bucket/key (path style), with the
 * object's headers and the STS token, run on a pool of the configured size.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OSSClient implements OSS {

    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;
    private final ClientConfiguration conf;
    private final OkHttpClient http;
    private final ExecutorService pool;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials, ClientConfiguration conf) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentials = credentials;
        this.conf = conf;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
        this.pool = Executors.newFixedThreadPool(Math.max(1, conf.maxConcurrentRequest));
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        pool.execute(() -> put(request, callback));
    }

    private void put(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        IOException last = null;
        for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
            try (Response response = http.newCall(build(request)).execute()) {
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PutObjectResult(response.header("ETag")));
                } else {
                    String body = response.body() == null ? "" : response.body().string();
                    callback.onFailure(request, null, new ServiceException(response.code(), "HTTP " + response.code() + " " + body));
                }
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        callback.onFailure(request, new ClientException(last.getMessage(), last), null);
    }

    private Request build(PutObjectRequest request) {
        Request.Builder builder = new Request.Builder()
                .url(endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey())
                .put(fileBody(request));
        if (credentials.getSecurityToken() != null) {
            builder.header("x-oss-security-token", credentials.getSecurityToken());
        }
        for (Map.Entry<String, String> header : request.getMetadata().getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /** The file's bytes, reporting progress as they are written. */
    private static RequestBody fileBody(PutObjectRequest request) {
        File file = new File(request.getUploadFilePath());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length(), sent = 0, read;
                try (Source source = Okio.source(file)) {
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        sent += read;
                        if (request.getProgressCallback() != null) {
                            request.getProgressCallback().onProgress(request, sent, total);
                        }
                    }
                }
            }
        };
    }
}
