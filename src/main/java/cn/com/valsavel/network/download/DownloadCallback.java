package cn.com.valsavel.network.download;

/**
 * A download that reports to a ProgressListener.
 */
public interface DownloadCallback {
    void download(String url);

    void setListener(ProgressListener listener);

    void cancel();
}
