/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: where the player reads media from.
 */
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.upstream.DataSource;

public interface DataSourceListener {
    DataSource.Factory getDataSourceFactory();
}
