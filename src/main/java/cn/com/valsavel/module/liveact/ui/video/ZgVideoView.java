/*
 * Provides a video tile for ZgLiveBean beans drawn into a TextureView through ZegoEngineHelper.
 * Local beans push their stream when local push is enabled, and remote beans pull theirs.
 * startRender starts the stream, shows a spinning loading view while the state is REQUETING, and
 * arms a retry loop after STOPED_ERROR unless both camera and microphone are muted. stopRender
 * cancels pending retries. setLiveBean shows the mute icons for a non-empty bean or paints the
 * surface black otherwise. setVideoStatus and setMuteAudio have no effect here.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.module.main.ui.RadioRelativeLayout;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.library.R;

import com.pelnevo.common.utils.Logger;

public class ZgVideoView extends RadioRelativeLayout implements VideoRenderer {
    private TextureView textureView;
    private ViewGroup container;
    private View audioMuteIcon;
    private View videoMuteIcon;
    private View loadingView;

    private Context context;
    private BaseLiveBean liveBean;
    /**
     * Created lazily in startRender; while it is still null, stopRender has nothing to cancel.
     */
    private Handler handler;
    protected Animation loadingAnimation;
    /**
     * Reset to 0 only when startRender arms a new retry chain, and incremented once per attempt.
     */
    private int retryCount = 0;
    /**
     * Mirrors whether the spinner is shown. It starts false, so the first setLoading(true) passes
     * the guard.
     */
    private boolean loading = false;

    public ZgVideoView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.liveact_item_video_zg, this);

        bindViews(view);
    }

    private void bindViews(View view) {
        textureView = findViewById(R.id.pic);
        container = findViewById(R.id.video_container);
        audioMuteIcon = findViewById(R.id.audio_mute_icon);
        videoMuteIcon = findViewById(R.id.video_mute_icon);
        loadingView = findViewById(R.id.loading);
        initAnimation();
        // A new tile therefore shows the spinner until startRender sees a state other than
        // REQUETING.
        setLoading(true);
    }

    // 拉流未成功时每 5 秒重试一次，最多 5 次
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {

            if (liveBean instanceof ZgLiveBean) {
                ZgLiveBean zgLiveBean = (ZgLiveBean)liveBean;

                if (zgLiveBean != null && !zgLiveBean.isEmpty()) {
                    // Counting happens before the attempt. On run n the chain reposts only while n
                    // < 5, so the fifth run is the last. It also stops earlier once the state
                    // reads RECEIVED_SUCCESS right after startStream.
                    retryCount++;
                    Logger.log("zgLiveTag", "重新尝试拉流次数===" + retryCount);
                    startStream(zgLiveBean);
                    if (zgLiveBean.getVideoInfo().getVideoState() != ZgVideoState.RECEIVED_SUCCESS && retryCount<5) {
                        handler.postDelayed(retryTask,5000);
                    }
                }
            }
        }
    };

    private void startStream(ZgLiveBean liveBean) {
        if (liveBean != null && !liveBean.isEmpty()) {
            // A local bean with push disabled starts nothing; only remote beans are pulled, using
            // the bean's view mode.
            if (liveBean.isLocal()) {
                if (liveBean.isLocalPushEnabed()) {
                    ZegoEngineHelper.getInstance().startPushingStream(
                            liveBean.getVideoInfo(),
                            textureView);
                }
            } else {
                ZegoEngineHelper.getInstance().startPullStream(
                        liveBean.getVideoInfo(),
                        textureView,
                        liveBean.getViewMode());
            }
        }
    }


    private String getLiveBeanName() {
        if (liveBean == null) {
            return null;
        }

        return liveBean.getName();
    }

    @Override
    public void startRender() {
        if (textureView != null && liveBean != null && liveBean instanceof ZgLiveBean) {

            ZgLiveBean zgLiveBean = (ZgLiveBean) liveBean;
            zgLiveBean.getVideoInfo();

            startStream(zgLiveBean);

            if (handler == null) {
                handler = new Handler();
            }

            // Cancels any earlier chain before deciding whether to arm a new one, so at most one
            // retry chain runs at a time.
            handler.removeCallbacks(retryTask);

            // Retries are armed only for the state read right after startStream. REQUETING or any
            // other state does not arm them.
            if (zgLiveBean.getVideoInfo().getVideoState() == ZgVideoState.STOPED_ERROR) {

                if (zgLiveBean.getVideoInfo().isVideoMute()&&zgLiveBean.getVideoInfo().isAudioMute()) {
                    Logger.log("zgLiveTag",zgLiveBean.getVideoInfo().getUserName()+"========摄像头和麦克风都关闭了，不尝试重新拉流");
                } else {
                    retryCount = 0;
                    handler.postDelayed(retryTask, 5000);
                }
            }

            if (zgLiveBean.getVideoInfo().getVideoState() == ZgVideoState.REQUETING) {
                setLoading(true);
            } else {
                setLoading(false);
            }
        }
    }

    @Override
    public void setVideoStatus(boolean needPassword, String videoState) {
    }

    @Override
    public void stopRender() {
        if (textureView != null && liveBean instanceof ZgLiveBean) {
            Logger.log("LiveTag", "stopRender=======" + getLiveBeanName());
            if (handler != null) {
                handler.removeCallbacks(retryTask);
            }
        }
    }

    protected void initAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_linear_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
    }

    private void setLoading(boolean loading) {
        // Repeated calls with the same value neither restart the animation nor touch visibility.
        if (this.loading == loading) {
            return;
        }

        this.loading = loading;
        if (loading) {
            loadingView.setVisibility(VISIBLE);
            loadingView.startAnimation(loadingAnimation);
        } else {
            loadingView.clearAnimation();
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void setLiveBean(BaseLiveBean liveBean) {
        this.liveBean = liveBean;

        if (liveBean == null) {
            return;
        }

        if (!(this.liveBean instanceof ZgLiveBean)) {
            return;
        }

        ZgLiveBean zgLiveBean = (ZgLiveBean) this.liveBean;
        // Mute icons are refreshed only for a non-empty bean. An empty bean falls through to the
        // black fill.
        if (textureView != null && !zgLiveBean.isEmpty()) {
            boolean videoMute = zgLiveBean.getVideoInfo().isVideoMute();
            boolean audioMute = zgLiveBean.getVideoInfo().isAudioMute();
            audioMuteIcon.setVisibility(audioMute?VISIBLE:GONE);
            videoMuteIcon.setVisibility(videoMute?VISIBLE:GONE);
        } else {
            // 无可用视频时将画面清为黑色
            Canvas canvas = textureView.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                textureView.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void setMuteAudio(boolean mute) {

    }
}
