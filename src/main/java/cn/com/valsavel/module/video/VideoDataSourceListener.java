/*
 * Gives the video library an ExoPlayer DataSource.Factory chosen from the stored URL. A null,
 * empty or http(s) URL gets an HTTP factory; any other string, such as a local file path, gets the
 * default factory, which also reads local sources. The one-argument constructor leaves the URL
 * null, so it always yields the HTTP factory.
 */
package cn.com.valsavel.module.video;

import android.content.Context;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

import cn.com.valsavel.util.StringUtils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class VideoDataSourceListener implements DataSourceListener {

    private Context context;   //上下文
    private String url;

    public VideoDataSourceListener(Context context) {
        this.context = context;
    }
    public VideoDataSourceListener(Context context,String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        // The package name is sent as the user agent, with no transfer listener, the library's
        // default connect and read timeouts, and cross-protocol redirects allowed.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(context.getPackageName(), null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        // 非 http 地址按本地资源读取
        if(StringUtils.isNullOrEmpty(url) || url.startsWith("http")){
            return  defaultHttpDataSourceFactory;
        }

        return new DefaultDataSourceFactory(context,context.getPackageName());
    }
}
