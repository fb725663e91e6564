/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: the progress callback.
 */
package chuangyuan.ycj.videolibrary.utils;

public class AnimUtils {

    public interface UpdateProgressListener {
        void updateProgress(long position, long bufferedPosition, long duration);
    }
}
