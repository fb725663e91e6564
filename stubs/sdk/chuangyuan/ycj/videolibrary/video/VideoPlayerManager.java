/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: builds a player for a VideoPlayerView.
 */
package chuangyuan.ycj.videolibrary.video;

import android.view.View;

import chuangyuan.ycj.videolibrary.listener.OnCoverMapImageListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.utils.AnimUtils;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerManager {

    public static class Builder {
        final VideoPlayerView view;
        WholeMediaSource source;
        View.OnClickListener playClickListener;
        final List<AnimUtils.UpdateProgressListener> progressListeners = new ArrayList<>();
        final List<VideoInfoListener> infoListeners = new ArrayList<>();
        OnCoverMapImageListener coverListener;
        boolean showSwitch;
        int switchIndex;
        List<String> switchUrls = new ArrayList<>();
        List<String> switchNames = new ArrayList<>();

        /** The type chooses the library's player kind; this stand-in has one. */
        public Builder(int type, VideoPlayerView view) {
            this.view = view;
        }

        public Builder setDataSource(WholeMediaSource source) {
            this.source = source;
            return this;
        }

        public Builder setVerticalFullScreen(boolean verticalFullScreen) {
            return this;
        }

        public Builder setOnPlayClickListener(View.OnClickListener listener) {
            this.playClickListener = listener;
            return this;
        }

        public Builder addUpdateProgressListener(AnimUtils.UpdateProgressListener listener) {
            progressListeners.add(listener);
            return this;
        }

        public Builder addVideoInfoListener(VideoInfoListener listener) {
            infoListeners.add(listener);
            return this;
        }

        public Builder setOnCoverMapImage(OnCoverMapImageListener listener) {
            this.coverListener = listener;
            return this;
        }

        public Builder setShowVideoSwitch(boolean show) {
            this.showSwitch = show;
            return this;
        }

        /** The qualities the user can switch between; index is the one that plays first. */
        public Builder setPlaySwitchUri(int index, List<String> urls, List<String> names) {
            this.switchIndex = index;
            this.switchUrls = urls;
            this.switchNames = names;
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(this);
        }
    }
}
