/*
 * Wraps one FileDownloader per call: it shows an optional LoadingDialog, downloads the resource's
 * path, then on finish dismisses the dialog and passes the resource and the local path to
 * PreviewCallback. On failure it dismisses the dialog and shows a toast, and the callback is not
 * called.
 */
package cn.com.valsavel.module.preview;

import android.content.Context;
import android.widget.Toast;

import cn.com.valsavel.R;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.network.download.FileDownloader;
import cn.com.valsavel.network.download.ProgressListener;

import com.pelnevo.common.ui.dialog.LoadingDialog;

/**
 * Downloads a resource into the cache and hands its local path to the caller; a failed download
 * is told in a toast.
 */
public class PreviewManager {

    public interface PreviewCallback {
        /**
         * Receives the same resBean that was passed to downloadAndOpen, together with the
         * downloaded file's path.
         */
        void onReady(BaseResBean resBean, String filePath);
    }

    private final Context context;

    public PreviewManager(Context context) {
        this.context = context;
    }

    public void downloadAndOpen(final BaseResBean resBean, boolean showProgress, final PreviewCallback callback) {
        // Null when showProgress is false, and every later use checks for null.
        final LoadingDialog dialog = showProgress ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.show();
        }
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new ProgressListener() {
            // Start and progress are ignored, so the dialog shows no percentage.
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailed(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, context.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished(String path) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onReady(resBean, path);
            }
        });
        downloader.download(resBean.getResPath());
    }
}
