/*
 * Callbacks for one download: start, progress as current of total, failure text and finished path.
 */
package cn.com.valsavel.network.download;

public interface ProgressListener {
    void onStart();

    void onProgress(long current, long total);

    void onFailed(String message);

    void onFinished(String path);
}
