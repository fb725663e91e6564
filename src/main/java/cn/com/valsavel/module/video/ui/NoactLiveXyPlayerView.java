/*
 * Plays a live stream that may not be up yet. setVideo stores the item and starts a poll that
 * probes its URL with HlsChecker, retrying every 5 seconds on failure; on success the poll stops
 * and playVideo builds a fresh player and starts it. A player error whose text contains "404"
 * shows the 404 layout and starts the poll again, so the view waits for the stream to return. The
 * retrying flag gates each step of the loop, and onPause and onResume stop and restart it through
 * retryPaused.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import chuangyuan.ycj.videolibrary.listener.OnCoverMapImageListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.utils.AnimUtils;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.com.valsavel.module.main.HlsChecker;
import cn.com.valsavel.module.video.VideoDataSourceListener;
import cn.com.valsavel.module.video.VideoPlayer;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.util.ImageLoader;
import cn.com.res.R;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.pelnevo.common.utils.Logger;

public class NoactLiveXyPlayerView extends FrameLayout implements VideoPlayer {
    protected VideoPlayerView videoView;

    protected ImageView coverImage;

    protected Context context;

    /**
     * Null until the first successful probe reaches setPlayer; every method that touches it,
     * except onConfigurationChanged, checks for null first.
     */
    protected ExoUserPlayer player;

    protected WholeMediaSource mediaSource;

    /**
     * Set by setVideo before polling starts; the probe reads its URL and the player callbacks pass
     * it to the listener.
     */
    protected BaseVideoBean playItem;

    protected VideoPlayer.PlayStartListener listener;

    /**
     * Both handlers are created in initView, so they run on the looper of the thread that built
     * the view; this one carries the polling runnable.
     */
    private Handler retryHandler;

    /**
     * Carries a successful probe result back to the view's thread, where retrying may be read.
     */
    private Handler uiHandler;

    /**
     * Set while polling is wanted; only the thread that built this view reads or writes it. A
     * probe still in flight when polling is cancelled neither plays nor polls again.
     */
    private boolean retrying;
    /**
     * Records at onPause whether polling was active, so onResume restarts it only in that case.
     */
    private boolean retryPaused;

    /**
     * Each run makes one probe. A failure schedules the next run 5000 ms later, so while the
     * stream is down the URL is checked about every 5 seconds.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!retrying) {
                return;
            }
            HlsChecker.check(playItem.getUrl(), new HlsChecker.HlsCheckCallback() {
                @Override
                public void onSuccess(String hlsUrl) {
                    Logger.info("NoactLiveXyPlayerView", "Hls请求200，Hls==" + hlsUrl);
                    // The callback's thread is not assumed; the result is posted to uiHandler and
                    // retrying is checked there, so a success arriving after cancellation neither
                    // plays nor stops anything.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (retrying) {
                                cancelRetryCheck();
                                playVideo();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String hlsUrl, String msg) {
                    Logger.debug("NoactLiveXyPlayerView", "Hls请求失败，msg==" + msg + ", Hls==" + hlsUrl);
                    // This reschedules even if polling was cancelled meanwhile; that next run then
                    // returns at its first check.
                    retryHandler.postDelayed(retryRunnable, 5000);
                }
            });
        }
    };

    public NoactLiveXyPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoactLiveXyPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // The inflated layout must provide video_player_view and cover_image; the lookups below
        // use those ids.
        LayoutInflater.from(context).inflate(getVideoPlayLayoutId(), this);
        videoView = findViewById(R.id.video_player_view);
        coverImage = findViewById(R.id.cover_image);
        retryHandler = new Handler();
        uiHandler = new Handler();
    }

    /**
     * 错误处理
     */
    private void handlePlayerError(ExoPlaybackException error) {
        ViewGroup layout404 = findViewById(R.id.layout_404);
        ViewGroup layoutError = findViewById(R.id.layout_error);
        // Nothing is shown unless the layout has error_container and both the 404 and generic
        // error layouts.
        if (findViewById(R.id.error_container) != null) {
            if (layout404 != null && layoutError != null) {
                // A null error becomes an empty message, so it falls through to the generic error
                // layout. The HTTP status is in the cause's message ("Response code: 404").
                String errorMessage = error == null ? "" : error.getMessage() + " " + (error.getCause() == null ? "" : error.getCause().getMessage());
                if (errorMessage.contains("404")) {
                    layout404.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                    // Example: a cause message "Response code: 404" shows the 404 layout and polls
                    // every 5 seconds until the stream answers, then replays from scratch.
                    startRetryCheck();
                } else {
                    layout404.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initPlayer() {
        // The one-argument listener leaves its URL null, so this player always gets the HTTP data
        // source factory.
        mediaSource = new WholeMediaSource(context, new VideoDataSourceListener(context));
        //设置media资源
        player = new VideoPlayerManager.Builder(1, videoView)
                .setDataSource(mediaSource)
                .setVerticalFullScreen(false)
                .setOnPlayClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .addUpdateProgressListener(new AnimUtils.UpdateProgressListener() {
                    @Override
                    public void updateProgress(long loadedMs, long position, long bufferedPosition) {
                    }
                })
                .addVideoInfoListener(new VideoInfoListener() {
                    @Override
                    public void onPlayStart(long max) {
                        Logger.info("NoactLiveXyPlayerView", "onPlayStart======" + playItem);
                        if (listener != null) {
                            listener.onStart(playItem);
                        }
                    }

                    @Override
                    public void onPlayEnd() {
                        Logger.info("NoactLiveXyPlayerView", "onPlayEnd======" + playItem);
                    }

                    @Override
                    public void isPlaying(boolean playWhenReady) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Logger.info("NoactLiveXyPlayerView", "onPlayerError======" + playItem);
                        handlePlayerError(error);
                    }

                    @Override
                    public void onLoadingChanged() {

                    }

                }).setOnCoverMapImage(new OnCoverMapImageListener() {
                    @Override
                    public void onCoverMap(ImageView imageView) {
                    }
                }).create();
        ExoPlayer exoPlayer = player.getPlayer();

        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        });

        // Tapping the loading layout in landscape shows the back view.
        if (videoView.getLoadLayout() != null) {
            videoView.getLoadLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isLand()) {
                        videoView.showBackView(0, true);
                    }
                }
            });
        }
    }

    private void startRetryCheck() {
        Logger.debug("NoactLiveXyPlayerView", "retryCheckHttpConnect===========");
        // Clearing pending runs first keeps repeated starts, such as two 404 errors in a row, from
        // stacking parallel polling loops.
        retryHandler.removeCallbacksAndMessages(null);
        retrying = true;
        retryHandler.post(retryRunnable);
    }

    private int getVideoPlayLayoutId() {
        return R.layout.video_play_xy_nav;
    }

    private void cancelRetryCheck() {
        Logger.debug("NoactLiveXyPlayerView", "cancelCheckHttpConnect===========");
        // Clearing the flag is what ends the loop: any run still queued returns at its first
        // check.
        retrying = false;
        retryHandler.removeMessages(0);
    }

    private void playVideo() {
        if (playItem == null) {
            return;
        }
        Logger.info(this, "playVideo==" + playItem);
        // setPlayer first releases the old player, which also cancels polling, before building a
        // new one.
        setPlayer(playItem);
        resumePlay();
        videoView.setTitle(playItem.getTitle());
    }

    private void setPlayer(BaseVideoBean videoBean) {
        //移除旧播放器
        onRelease();
        Logger.info("NoactLiveXyPlayerView", "setPlayer====" + videoBean);

        if (videoBean == null) {
            return;
        }

        // A null or empty URL becomes "", so Uri.parse below always receives a string.
        if (TextUtils.isEmpty(videoBean.getUrl())) {
            videoBean.setUrl("");
        }

        playItem = videoBean;
        initPlayer();
        mediaSource.setMediaSource(mediaSource.initMediaSource(Uri.parse(playItem.getUrl())));
        if (!TextUtils.isEmpty(playItem.getCover()) && coverImage != null) {
            ImageLoader.load(context, playItem.getCover(), coverImage);
        }
    }

    @Override
    public void setVideo(BaseVideoBean videoBean) {
        playItem = videoBean;
        // Playback does not start here; it waits for a probe to succeed. Until then the cover
        // shows the default banner, which setPlayer replaces with the item's cover if it has one.
        startRetryCheck();
        if (coverImage != null) {
            ImageLoader.load(context, R.drawable.banner_default_bg, coverImage);
        }
    }

    public boolean isPlaying() {
        // Reports false when no player has been built yet.
        return player != null
                ? player.isPlaying() : false;
    }

    @Override
    public void onResume() {
        Logger.info("NoactLiveXyPlayerView", "onResume====" + playItem);
        if (player != null) {
            player.onResume();
        }
        // Polling that the pause cancelled starts again.
        if (retryPaused) {
            retryPaused = false;
            startRetryCheck();
        }
    }

    @Override
    public void onPause() {
        Logger.info("NoactLiveXyPlayerView", "onPause====" + playItem);
        if (player != null) {
            // Pausing is skipped when the player is already stopped. Polling is cancelled either
            // way, and onResume starts it again.
            if (player.isPlaying()) {
                player.onPause();
            }
        }
        // This must be read before cancelRetryCheck clears retrying, or onResume would never
        // restart polling.
        retryPaused = retrying;
        cancelRetryCheck();
    }

    @Override
    public void onRelease() {
        Logger.info("NoactLiveXyPlayerView", "onRelease====" + playItem);
        if (player != null) {
            // setPlayer also calls this, so each new player begins with the old one destroyed and
            // polling stopped.
            player.onDestroy();
        }
        cancelRetryCheck();
    }

    public void resumePlay() {
        // Returns early so an already playing stream is not restarted.
        if (isPlaying()) {
            return;
        }

        if (playItem != null && player != null) {
            Logger.info("NoactLiveXyPlayerView", "resumePlay===" + playItem);
            player.startPlayer();
            // If starting did not leave it playing, play-when-ready is forced on.
            if (!player.isPlaying()) {
                player.setStartOrPause(true);
            }
        }
    }

    public BaseVideoBean getPlayItem() {
        return playItem;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info("NoactLiveXyPlayerView", "onConfigurationChanged==isLanscape==" + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) + ", video:" + playItem);

        // The player is null until the first successful probe; the exception that causes, like any
        // other here, is swallowed.
        try {
            player.onConfigurationChanged(newConfig);
        } catch (Exception ex) {
        }
    }


}
