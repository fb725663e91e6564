package cn.com.valsavel.module.liveact.ui.video;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;

/**
 * Common contract for one video tile: bind a live bean, start or stop rendering, show status, mute
 * audio.
 */
public interface VideoRenderer {
    void startRender();
    void setVideoStatus(boolean needPassword, String videoState);
    void stopRender();
    void setLiveBean(BaseLiveBean bean);

    /**
     * 是否仅保留视频，不保留音频内容
     */
    void setMuteAudio(boolean mute);
}
