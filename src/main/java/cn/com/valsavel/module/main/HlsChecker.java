/*
 * Checks whether a URL answers an HTTP GET with status 200. Every check shares one client. A URL
 * that cannot be parsed fails at once on the caller's thread, while network results arrive later
 * on OkHttp's threads.
 */
package cn.com.valsavel.module.main;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks whether a live stream's playlist is up: HTTP 200 is success. The answer arrives on a
 * network thread.
 */
public class HlsChecker {

    private static final OkHttpClient client = new OkHttpClient();

    public interface HlsCheckCallback {
        void onSuccess(String hlsUrl);

        void onFailure(String hlsUrl, String msg);
    }

    public static void check(String url, HlsCheckCallback callback) {
        Request request;
        try {
            // The builder throws on a null or malformed URL. Catching that turns it into an
            // onFailure call instead of a crash.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            callback.onFailure(url, "bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response whatever the outcome, so no connection is
                // left open.
                try (Response r = response) {
                    if (r.code() == 200) {
                        callback.onSuccess(url);
                    } else {
                        // Any other status is a failure, for example "HTTP 404".
                        callback.onFailure(url, "HTTP " + r.code());
                    }
                }
            }
        });
    }
}
