/*
 * Plays a recorded video that offers several definitions, on top of BaseVideoPlayerView. setVideo
 * copies each definition's URL and name into two parallel lists, sets the first URL as the item's
 * URL and hands the item to the base class; configurePlayer gives the builder those same list
 * fields with index 0 selected.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.util.AttributeSet;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.bean.PlaybackVideoBean;
import cn.com.valsavel.module.video.bean.VideoDefnBean;
import cn.com.res.R;

import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoPlayerView extends BaseVideoPlayerView {
    private List<String> videoUrls = new ArrayList<>();
    private List<String> videoNames = new ArrayList<>();

    public PlaybackVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    @Override
    protected void configurePlayer(VideoPlayerManager.Builder builder) {
        builder.setShowVideoSwitch(true).setPlaySwitchUri(0, videoUrls, videoNames);
    }


    private void initView(Context context, AttributeSet attrs) {


    }


    /**
     * Anything other than a PlaybackVideoBean is ignored. Example: definitions [(a, HD), (b, SD)]
     * give urls [a, b] and names [HD, SD], and the item plays a. With no definitions the lists
     * stay empty and nothing is passed on, so the previous item remains.
     */
    @Override
    public void setVideo(BaseVideoBean videoBean) {
        if (videoBean == null || !(videoBean instanceof PlaybackVideoBean)) {
            return;
        }

        Logger.info(this, "playVideo==" + videoBean);

        videoUrls.clear();
        videoNames.clear();
        for (VideoDefnBean videoDefnBean : (((PlaybackVideoBean) videoBean).getVideoList())) {
            videoUrls.add(videoDefnBean.getPlay_url());
            videoNames.add(videoDefnBean.getName());
        }

        if (videoUrls.size() <= 0) {
            return;
        }

        videoBean.setUrl(videoUrls.get(0));
        super.setVideo(videoBean);

        // playItem belongs to the base class; the title is set after super.setVideo so it comes
        // from the item just passed in.
        videoView.setTitle(playItem.getTitle());
    }

    @Override
    protected int getVideoPlayLayoutId() {
        return R.layout.video_play_xy_playback;
    }
}
