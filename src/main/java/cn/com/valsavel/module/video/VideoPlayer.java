package cn.com.valsavel.module.video;

import cn.com.valsavel.module.video.bean.BaseVideoBean;

/**
 * A view that plays one video and follows its host's life cycle.
 */
public interface VideoPlayer {
    void setVideo(BaseVideoBean videoBean);

    void onResume();

    void onPause();

    void onRelease();

    interface PlayStartListener {
        void onStart(BaseVideoBean videoBean);
    }
}
