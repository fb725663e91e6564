/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: the media source of a URI (HLS for .m3u8, else progressive).
 */
package chuangyuan.ycj.videolibrary.whole;

import android.content.Context;
import android.net.Uri;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class WholeMediaSource {

    private final DataSourceListener listener;
    private MediaSource mediaSource;

    public WholeMediaSource(Context context, DataSourceListener listener) {
        this.listener = listener;
    }

    public MediaSource initMediaSource(Uri uri) {
        DataSource.Factory factory = listener.getDataSourceFactory();
        MediaItem item = MediaItem.fromUri(uri);
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith(".m3u8")) {
            return new HlsMediaSource.Factory(factory).createMediaSource(item);
        }
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(item);
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
