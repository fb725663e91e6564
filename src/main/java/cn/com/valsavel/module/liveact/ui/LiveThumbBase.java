/*
 * Shows one participant's tile: a renderer view inside videoHolder, a name placeholder and a
 * trophy count. setLiveBean stores the bean and calls bindLiveBean. If the current renderer's kind
 * matches the bean's service, bindLiveBean keeps it; otherwise it stops it and puts a new
 * XyVideoView, ZgVideoView or the inert NO_RENDERER in its place. showState chooses between the
 * video and the placeholder from the stored bean and the enabled flag. startVideo and stopVideo
 * pass straight through to whichever renderer is current.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.module.liveact.ui.video.VideoRenderer;
import cn.com.valsavel.module.liveact.ui.video.XyVideoView;
import cn.com.valsavel.module.liveact.ui.video.ZgVideoView;
import cn.com.valsavel.module.main.ui.RadioRelativeLayout;

/**
 * A participant's tile: the video of the participant's live bean (XY or Zego), or the name when
 * there is no video, and the participant's trophies.
 */
public class LiveThumbBase extends RadioRelativeLayout {

    /** Stands in for a renderer while the tile has no video service. */
    private static final VideoRenderer NO_RENDERER = new VideoRenderer() {
        @Override
        public void startRender() {
        }

        @Override
        public void setVideoStatus(boolean needPassword, String videoState) {
        }

        @Override
        public void stopRender() {
        }

        @Override
        public void setLiveBean(BaseLiveBean bean) {
        }

        @Override
        public void setMuteAudio(boolean mute) {
        }
    };

    private final FrameLayout videoHolder;
    private final TextView nameText;
    private final TextView trophyText;
    private final TextView placeholder;
    /**
     * A bean is in place before the first setLiveBean, and setLiveBean swaps a null argument for
     * the same kind of default.
     */
    private BaseLiveBean liveBean = BaseLiveBean.createLiveBean(null);
    /**
     * Starts as NO_RENDERER, so calls made before the first bind do nothing and need no null
     * checks.
     */
    private VideoRenderer renderer = NO_RENDERER;
    private boolean videoEnabled = true;

    public LiveThumbBase(Context context) {
        this(context, null);
    }

    public LiveThumbBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_live_thumb, this);
        videoHolder = findViewById(R.id.fl_thumb_video);
        nameText = findViewById(R.id.tv_thumb_name);
        trophyText = findViewById(R.id.tv_thumb_trophy);
        placeholder = findViewById(R.id.tv_thumb_placeholder);
        // Sets the first video or placeholder visibility from the default bean, with video
        // enabled.
        showState();
    }

    public BaseLiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(BaseLiveBean bean) {
        liveBean = bean == null ? BaseLiveBean.createLiveBean(null) : bean;
        bindLiveBean(liveBean);
    }

    /** Puts the bean's video in the tile, with a renderer of the bean's service. */
    public void bindLiveBean(BaseLiveBean bean) {
        // A matching renderer keeps its view in the holder. Only a change of service, or a bean of
        // neither service, replaces it.
        boolean sameKind = (bean instanceof XyLiveBean && renderer instanceof XyVideoView)
                || (bean instanceof ZgLiveBean && renderer instanceof ZgVideoView);
        if (!sameKind) {
            // Stops the old renderer before its view is dropped from the holder.
            renderer.stopRender();
            videoHolder.removeAllViews();
            renderer = bean instanceof XyLiveBean ? new XyVideoView(getContext())
                    : bean instanceof ZgLiveBean ? new ZgVideoView(getContext()) : NO_RENDERER;
            // NO_RENDERER is not a View, so for a bean of neither service the holder stays empty.
            if (renderer instanceof View) {
                videoHolder.addView((View) renderer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Runs on every bind, whether the renderer was reused or is new; starting to render is
        // left to startVideo.
        renderer.setLiveBean(bean);
        nameText.setText(bean.getName());
        placeholder.setText(bean.getName());
        // showState reads the stored liveBean field, which setLiveBean updates before it calls
        // here.
        showState();
    }

    public void startVideo() {
        renderer.startRender();
    }

    public void stopVideo() {
        renderer.stopRender();
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        showState();
    }

    private void showState() {
        boolean video = videoEnabled && !liveBean.isEmpty();
        // INVISIBLE rather than GONE keeps the holder taking its space in the layout while the
        // placeholder shows the name.
        videoHolder.setVisibility(video ? VISIBLE : INVISIBLE);
        placeholder.setVisibility(video ? GONE : VISIBLE);
    }

    public void setTropyCount(int count) {
        // Example: a count of 3 gives "× 3", and 0 or below clears the text.
        trophyText.setText(count > 0 ? "× " + count : "");
    }

    /**
     * Returns NO_RENDERER when the bean belongs to neither service.
     */
    public VideoRenderer getVideView() {
        return renderer;
    }
}
