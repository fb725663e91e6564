/*
 * Downloads one URL with OkHttp into a file in the cache directory and reports start, progress,
 * failure and the finished path to a ProgressListener. download() creates the Handler and the file
 * on the caller's thread and enqueues the request. writeBody then streams the body on OkHttp's
 * callback thread, posting each listener call back through that Handler. cancel() can come from
 * the caller at any time: it sets the flag the stream loop checks, aborts the call, deletes an
 * unfinished file and drops listener posts that have not yet run.
 */
package cn.com.valsavel.network.download;

import android.os.Handler;

import cn.com.valsavel.cache.CacheManager;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.FileNameHelper;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader implements DownloadCallback {

    private String url;
    private String fileName;
    private String saveDir;
    private Handler handler;
    // Set on the caller's thread and read on the network thread.
    private volatile boolean canceled;
    /**
     * Set before the finish is posted, so a later cancel() keeps the completed file instead of
     * deleting it.
     */
    private volatile boolean finished;
    private File file ;
    private ProgressListener listener;
    private okhttp3.Call call;



    private void notifyProgress(final long current, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onProgress(current, total);
                }
            }
        });
    }

    // 写入文件
    private void writeBody(ResponseBody body) {
        // Streams in 4096-byte chunks and reports progress after each write; for example, a
        // 10000-byte body read in full chunks reports 4096, 8192 and 10000 of 10000.
        InputStream inputStream=null;
        OutputStream outputStream=null;
        try {
            inputStream=body.byteStream();
            outputStream=new FileOutputStream(this.file);
            byte[] buffer=new byte[4096];
            int len;
            int current=0;
            long total= body.contentLength();
            // Only a length of exactly zero is rejected; OkHttp gives -1 for an unknown length,
            // which passes through to the listener as the total.
            if(total==0){
                notifyFailed("文件为空");
                return;
            }
            while ((len=inputStream.read(buffer))!=-1){
                // Checked once per chunk, so a cancel stops writing within one buffer and leaves
                // the partial file for cancel() to delete.
                if(canceled){
                    notifyCancel();
                    return;
                }
                outputStream.write(buffer, 0, len);
                current+=len;
                notifyProgress(current, total);
            }

            outputStream.flush();
            // 下载完成，返回完整的文件路径
            notifyFinished();
        } catch (IOException e) {
            e.printStackTrace();
            // cancel() aborts the call, which can make the read throw; that case counts as a
            // cancel, not a failure.
            if(canceled){
                notifyCancel();
            } else {
                Logger.error("DownLoadManager", "下载过程报错===" + e.getMessage());
                notifyFailed("下载文件报错");
            }
        } finally {
            try{
                if(inputStream!=null){
                    inputStream.close();
                }
                if(outputStream!=null){
                    outputStream.close();
                }
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted both before the request and again when a successful response arrives, so the listener
     * sees onStart twice for a download that gets a body.
     */
    private void notifyStart(){
        Logger.debug("DownLoadManager", "onDownloadStart===");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onStart();
                }
            }
        });
    }

    private void notifyFailed(final String msg) {
        Logger.error("DownLoadManager", "onDownloadFailed===" + msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onFailed(msg);
                }
            }
        });
    }

    private void notifyFinished() {
        Logger.error("DownLoadManager","onDownloadFinished===" + file.getAbsolutePath());
        finished=true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onFinished(file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Only logs: a canceled download gives the listener no callback.
     */
    private void notifyCancel() {
        Logger.debug("DownLoadManager", "onDownloadCancel===");
    }

    @Override
    public void cancel(){
        Logger.debug("DownLoadManager", "release=====");
        canceled=true;
        if(call!=null) {
            call.cancel();
        }
        if(!finished && file!=null && file.exists()) {
            file.delete();
        }
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(String url) {
        // The no-argument Handler binds to the calling thread's Looper, so download() must be
        // called on a thread that has one, and all listener calls come back on that thread.
        handler = new Handler();
        this.url = url;
        if(StringUtils.isNullOrEmpty(url)){
            notifyFailed("下载的文件为空");
            return;
        }
        saveDir = CacheManager.getInstance().getCacheDir();
        fileName = FileNameHelper.getFileName(this.url);
        // Falls back to a timestamp name at one-second resolution, so two such downloads in the
        // same second share one file.
        if (StringUtils.isNullOrEmpty(fileName)) {
            Calendar cal = Calendar.getInstance();
            fileName = DateUtils.formatDate(cal.getTimeInMillis(), "yyyyMMdd_HHmmss");
        }
        file = new File(saveDir, fileName);
        try {
            // Any file with the same name is replaced, so an earlier download of the same URL is
            // overwritten.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailed("创建缓存文件失败");
            return;
        }
        notifyStart();

        Request.Builder builder = new Request.Builder().url(url);
        Request request = builder.build();
        // A new OkHttpClient is made per download; the call is kept so cancel() can abort it.
        call = new okhttp3.OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // cancel() aborts the call, which lands here; a cancel is not a failure.
                if (canceled) {
                    notifyCancel();
                } else {
                    notifyFailed("下载失败======链接请求不成功");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    notifyStart();
                    writeBody(response.body());
                } else {
                    // Closing the unsuccessful response releases its connection before the failure
                    // is reported.
                    response.close();
                    notifyFailed("下载失败======链接请求不成功");
                }
            }
        });



    }


}
