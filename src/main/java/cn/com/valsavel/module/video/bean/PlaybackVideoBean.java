package cn.com.valsavel.module.video.bean;

import java.util.List;

/**
 * A recorded lesson with one URL per quality, the first played first.
 */
public class PlaybackVideoBean extends BaseVideoBean {
    private List<VideoDefnBean> videoList;

    public List<VideoDefnBean> getVideoList() {
        return videoList;
    }
}
