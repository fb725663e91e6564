/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: the player's events.
 */
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {
    void onPlayStart(long duration);

    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException error);

    void onPlayEnd();

    void isPlaying(boolean playWhenReady);
}
