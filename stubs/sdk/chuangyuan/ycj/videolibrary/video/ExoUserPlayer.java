/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: the player of one VideoPlayerView. Its ExoPlayer exists from the start;
 * the media source is read when playback starts. Quality switches replace the source and keep the
 * position.
 */
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.utils.AnimUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoUserPlayer {

    private final VideoPlayerManager.Builder config;
    private final SimpleExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            for (AnimUtils.UpdateProgressListener l : config.progressListeners) {
                l.updateProgress(player.getCurrentPosition(), player.getBufferedPosition(), player.getDuration());
            }
            if (player.getPlayWhenReady()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    ExoUserPlayer(VideoPlayerManager.Builder config) {
        this.config = config;
        this.player = new SimpleExoPlayer.Builder(config.view.getContext()).build();
        player.setVideoTextureView(config.view.getTextureView());
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                config.view.showLoading(state == Player.STATE_BUFFERING);
                for (VideoInfoListener l : config.infoListeners) {
                    if (state == Player.STATE_READY && !started) {
                        l.onPlayStart(player.getDuration());
                    } else if (state == Player.STATE_ENDED) {
                        l.onPlayEnd();
                    }
                }
                if (state == Player.STATE_READY) {
                    started = true;
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                for (VideoInfoListener l : config.infoListeners) {
                    l.onLoadingChanged();
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                for (VideoInfoListener l : config.infoListeners) {
                    l.isPlaying(playWhenReady);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                config.view.showLoading(false);
                for (VideoInfoListener l : config.infoListeners) {
                    l.onPlayerError(error);
                }
            }
        });
        config.view.bind(config.playClickListener, v -> setStartOrPause(!isPlaying()));
        if (config.coverListener != null) {
            config.coverListener.onCoverMap(config.view.getCoverView());
        }
        if (config.showSwitch) {
            config.view.showSwitch(config.switchNames, config.switchIndex, this::switchTo);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void startPlayer() {
        if (config.source != null && config.source.getMediaSource() != null) {
            player.setMediaSource(config.source.getMediaSource());
            player.prepare();
        }
        setStartOrPause(true);
    }

    private void switchTo(int index) {
        long position = player.getCurrentPosition();
        config.source.setMediaSource(config.source.initMediaSource(Uri.parse(config.switchUrls.get(index))));
        player.setMediaSource(config.source.getMediaSource(), position);
        player.prepare();
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public void setStartOrPause(boolean start) {
        player.setPlayWhenReady(start);
        config.view.showCover(false);
        handler.removeCallbacks(progress);
        if (start) {
            handler.post(progress);
        }
    }

    public void onResume() {
        if (started) {
            setStartOrPause(true);
        }
    }

    public void onPause() {
        setStartOrPause(false);
    }

    public void onDestroy() {
        handler.removeCallbacks(progress);
        player.release();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        config.view.showBackView(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 8, true);
    }
}
