/*
 * compressVideos starts one thread per path. Each thread reads the source's width, height and
 * bitrate, transcodes the video, and then counts itself in finishedCount under a lock on the
 * compressor. The thread whose count reaches the list size calls onAllCompleted, and each thread
 * that fails calls onCompressFailed. Both listener calls arrive on those worker threads, not on
 * the caller's thread.
 */
package cn.com.valsavel.util;

import android.media.MediaMetadataRetriever;

import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.common.utils.Logger;
import com.video.transcode.VideoTranscoder;

import java.io.File;
import java.util.List;

/**
 * Compresses each video on its own thread to half its width and height. Output goes to the
 * external cache under /videos/, under the video's own file name.
 */
public class VideoCompressor {

    private int finishedCount = 0;
    private boolean hasNoError = true;

    public interface CompressListener{

        void onAllCompleted();

        void onCompressFailed();
    }

    public void compressVideos(List<String> videoPaths, CompressListener listener){

        // An empty list starts no thread, and the listener is never called.
        final int count = videoPaths.size();

        for(int i=0; i<count; i++){
            int index = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //压缩
                    String path = videoPaths.get(index);
                    String realName = FileNameHelper.getFileName(path);

                    File outFolder = new File(BaseApplication.getContext().getExternalCacheDir()+"/videos/");
                    // Two sources with the same file name write to the same output file. The name is
                    // kept as it is, where the uploader looks for it.
                    File destFile = new File(BaseApplication.getContext().getExternalCacheDir()+"/videos/"+realName);
                    String destPath = destFile.getAbsolutePath();

                    // Every thread runs this check; a folder already made by another thread is
                    // simply left as it is.
                    if (!outFolder.exists()) {
                        outFolder.mkdirs();
                    }

                    try {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(path);

                        // extractMetadata returns null when a key is missing. parseInt then
                        // throws, and the video is reported through onCompressFailed.
                        int originWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int originHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                        // The source bitrate is only logged; the output uses the fixed rate below.
                        int originBitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                        mmr.release();

                        Logger.d("VideoCompressUtils", "origin width height bitrate "+originWidth+"/"+originHeight+"/"+originBitrate);

                        // 1048576 bits per second, the same for every video whatever its source
                        // bitrate.
                        int maxLength = 1048576; // 1048576=1M
                        long beginTime = System.currentTimeMillis();
                        // Integer halving: 1920x1080 becomes 960x540, and an odd width such as
                        // 1281 becomes 640.
                        VideoTranscoder.with(BaseApplication.getContext())
                                .source(path)
                                .destination(destPath)
                                .width(originWidth/2)
                                .height(originHeight/2)
                                .bitRate(maxLength)
                                .compress();
                        long endTime = System.currentTimeMillis();

                        Logger.d("VideoCompressUtils", "cost "+(endTime-beginTime));

                        int finished;
                        // Each video finishes on its own thread; every one must count.
                        synchronized (VideoCompressor.this) {
                            // The count is read into a local inside the lock, so exactly one
                            // thread sees it equal the list size.
                            finished = ++finishedCount;
                        }
                        // A failed video is never counted, so onAllCompleted is not called once
                        // any video fails, and onCompressFailed fires once for each failed video.
                        if(finished == count){
                            if(listener != null){
                                listener.onAllCompleted();
                            }
                        }

                    } catch (Exception ex){
                        hasNoError = false;
                        ex.printStackTrace();
                        if(listener != null){
                            listener.onCompressFailed();
                        }
                    }
                }
            }).start();

        }

    }
}
