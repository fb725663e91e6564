/*
 * Base for views that play one video at a time. The constructor inflates the subclass's layout and
 * finds the player and cover views in it. setVideo destroys any old player and builds a media
 * source and a player for the new URL. It then lets the subclass add its settings, loads the cover
 * and starts playback. Life-cycle calls and configuration changes are passed to the current player
 * and skipped when there is none.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.com.res.R;
import cn.com.valsavel.module.video.VideoDataSourceListener;
import cn.com.valsavel.module.video.VideoPlayer;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.util.ImageLoader;

/**
 * A player view for one video: each setVideo releases the previous player, builds a new one for
 * the video's URL or local path, and starts it. Subclasses give the layout and configure the
 * player.
 */
public abstract class BaseVideoPlayerView extends FrameLayout implements VideoPlayer {

    protected VideoPlayerView videoView;
    protected ImageView coverImage;
    protected ExoUserPlayer player;
    protected WholeMediaSource mediaSource;
    protected BaseVideoBean playItem;

    public BaseVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The abstract getVideoPlayLayoutId is called during construction, before a subclass's own
        // fields are initialized, so it must return its id without relying on them.
        LayoutInflater.from(context).inflate(getVideoPlayLayoutId(), this);
        videoView = findViewById(R.id.video_player_view);
        coverImage = findViewById(R.id.cover_image);
    }

    protected abstract int getVideoPlayLayoutId();

    /** Called while the player is built, before it is created. */
    protected abstract void configurePlayer(VideoPlayerManager.Builder builder);

    @Override
    public void setVideo(BaseVideoBean videoBean) {
        // The previous player is destroyed before a new one is built, so switching videos does not
        // leave the old one running.
        onRelease();
        playItem = videoBean;
        // An empty or null URL becomes an empty string, so the data source and Uri.parse always
        // get a non-null value.
        String url = TextUtils.isEmpty(videoBean.getUrl()) ? "" : videoBean.getUrl();
        mediaSource = new WholeMediaSource(getContext(), new VideoDataSourceListener(getContext(), url));
        VideoPlayerManager.Builder builder = new VideoPlayerManager.Builder(1, videoView).setDataSource(mediaSource);
        // The subclass hook runs after the data source is set and before create, so its settings
        // apply to the new player.
        configurePlayer(builder);
        player = builder.create();
        mediaSource.setMediaSource(mediaSource.initMediaSource(Uri.parse(url)));
        // The cover is optional in both the bean and the layout; if either is missing, no image is
        // loaded.
        if (!TextUtils.isEmpty(videoBean.getCover()) && coverImage != null) {
            ImageLoader.load(getContext(), videoBean.getCover(), coverImage);
        }
        player.startPlayer();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onRelease() {
        // Clearing the field makes isPlaying, onResume and onPause do nothing until setVideo
        // builds a new player, and makes a second release harmless.
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }
}
