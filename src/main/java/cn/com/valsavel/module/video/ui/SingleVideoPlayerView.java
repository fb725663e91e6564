/*
 * Plays a single video URL on top of BaseVideoPlayerView, adding nothing to the player builder and
 * using its own layout. setVideo ignores null, passes the item to the base class, then sets the
 * player title from the stored item.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.util.AttributeSet;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.res.R;

import com.pelnevo.common.utils.Logger;

public class SingleVideoPlayerView extends BaseVideoPlayerView {

    public SingleVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    @Override
    protected void configurePlayer(VideoPlayerManager.Builder builder) {

    }

    private void initView(Context context, AttributeSet attrs) {


    }

    @Override
    public void setVideo(BaseVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }

        Logger.info(this, "playVideo==" + videoBean);
        super.setVideo(videoBean);
        // Runs after super.setVideo so playItem already holds this item.
        videoView.setTitle(playItem.getTitle());
    }

    @Override
    protected int getVideoPlayLayoutId() {
        return R.layout.video_play_xy;
    }


}
