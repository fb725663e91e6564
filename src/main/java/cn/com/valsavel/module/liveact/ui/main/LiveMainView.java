/*
 * Shows one participant's video full size in the classroom, with text overlays for waiting, video
 * off, lesson name, who is on stage and a trophy, and a web page above them all. The constructor
 * builds the layers inside the main video cell. Each later call changes one layer. setMainLiveBean
 * swaps the renderer and records the bean that setLocalVideoMute and setLocalMuteAudio check for a
 * local participant. A trophy hides itself after a delay through a posted Runnable, which release
 * cancels along with the renderer and the web page.
 */
package cn.com.valsavel.module.liveact.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.module.liveact.ui.video.VideoRenderer;
import cn.com.valsavel.module.liveact.ui.video.XyVideoView;
import cn.com.valsavel.module.liveact.ui.video.ZgVideoView;

import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.common.utils.DensityUtils;

/**
 * The classroom's main area: the main video (the classroom camera, or the student on stage), the
 * lesson's name, a web page the teacher shows, and the trophy a student is given.
 */
public class LiveMainView extends LiveLockView {

    /**
     * How long a trophy stays up before hideTrophy runs: 3000 ms.
     */
    private static final int TROPHY_MS = 3000;

    private final FrameLayout videoHolder;
    private final TextView avatarText;
    private final TextView courseNameText;
    private final TextView noVideoText;
    private final TextView stageText;
    private final TextView trophyText;
    private final WebView webView;
    private VideoRenderer renderer;
    private BaseLiveBean mainBean;
    private LiveCallBean callBean;
    private final Runnable hideTrophy;

    public LiveMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cell is looked up after super returns, so the parent's constructor must already have
        // put a view with this id into the hierarchy.
        ViewGroup cell = findViewById(R.id.main_video_cell);
        videoHolder = new FrameLayout(context);
        // Index 0 puts the video under every overlay added after it.
        cell.addView(videoHolder, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children are stacked in the order they are added, so the trophy covers the earlier text
        // overlays.
        avatarText = overlay(cell, Gravity.CENTER, R.string.live_waiting_teacher);
        noVideoText = overlay(cell, Gravity.CENTER, 0);
        courseNameText = overlay(cell, Gravity.TOP | Gravity.START, 0);
        stageText = overlay(cell, Gravity.BOTTOM | Gravity.START, 0);
        trophyText = overlay(cell, Gravity.CENTER, 0);
        trophyText.setTextSize(24);
        trophyText.setBackgroundColor(Color.argb(0xAA, 0xFF, 0xB3, 0x00));
        webView = new WebView(context);
        webView.setVisibility(GONE);
        // The web view is added last, so while it is visible it covers the video and every
        // overlay, the trophy included.
        cell.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hideTrophy = () -> trophyText.setVisibility(GONE);
        noVideoText.setVisibility(GONE);
        stageText.setVisibility(GONE);
        trophyText.setVisibility(GONE);
    }

    /**
     * Creates a white padded text view, pins it to the cell at the given gravity and returns it. A
     * text of 0 leaves it blank, since 0 is never a valid resource id.
     */
    private TextView overlay(ViewGroup parent, int gravity, int text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(8), DensityUtils.dp2px(16), DensityUtils.dp2px(8));
        if (text != 0) {
            view.setText(text);
        }
        parent.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setCourseName(String name) {
        courseNameText.setText(name);
    }

    public void setCallBean(LiveCallBean callBean) {
        this.callBean = callBean;
    }

    /** Shows the bean's video as the main video; an empty bean shows the waiting text. */
    public void setMainLiveBean(BaseLiveBean bean) {
        // The old renderer is stopped before its view is removed, so a new bean never leaves two
        // renders running.
        if (renderer != null) {
            renderer.stopRender();
        }
        videoHolder.removeAllViews();
        renderer = null;
        mainBean = bean;
        // Null or an empty bean leaves the holder empty and renderer null, which keeps both
        // local-mute methods from doing anything.
        if (bean == null || bean.isEmpty()) {
            avatarText.setVisibility(VISIBLE);
            return;
        }
        // Only the two known bean types get a renderer. Any other type leaves the holder empty,
        // and the avatar text keeps whatever visibility it had.
        renderer = bean instanceof XyLiveBean ? new XyVideoView(getContext()) : bean instanceof ZgLiveBean ? new ZgVideoView(getContext()) : null;
        if (renderer != null) {
            // The cast relies on each renderer being a View. The bean is set before startRender so
            // the renderer knows what to render when it starts.
            videoHolder.addView((View) renderer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            renderer.setLiveBean(bean);
            renderer.startRender();
        }
    }

    /**
     * setMainLiveBean only ever shows the waiting text, so this is the only call that hides it
     * again.
     */
    public void hideAvatar() {
        avatarText.setVisibility(GONE);
    }

    /** Names the student on stage; null or an empty bean clears it. */
    public void setOnStage(BaseLiveBean bean) {
        boolean onStage = bean != null && !bean.isEmpty();
        stageText.setText(onStage ? getContext().getString(R.string.live_on_stage, bean.getName()) : "");
        stageText.setVisibility(onStage ? VISIBLE : GONE);
    }

    /** The "no video" text while the student's own video is the main one and is off. */
    public void setLocalVideoMute(boolean mute, String text) {
        noVideoText.setText(text);
        // renderer is non-null only after a non-empty bean was set, so mainBean cannot be null
        // here.
        noVideoText.setVisibility(mute && renderer != null && mainBean.isLocal() ? VISIBLE : GONE);
    }

    public void setLocalMuteAudio(boolean mute) {
        if (renderer != null && mainBean.isLocal()) {
            renderer.setMuteAudio(mute);
        }
    }

    public void showTrophy(TrophyCmdBean bean) {
        trophyText.setText(R.string.live_trophy_won);
        trophyText.setVisibility(VISIBLE);
        // A repeated trophy restarts the timer. With trophies at 0 s and 2 s, the text hides at 5
        // s, not at 3 s.
        removeCallbacks(hideTrophy);
        postDelayed(hideTrophy, TROPHY_MS);
    }

    public void startH5(H5StartCmdBean bean) {
        webView.setVisibility(VISIBLE);
        webView.loadUrl(bean.getUrl());
    }

    public void endH5() {
        // Loading a blank page ends what the page was doing before the view is hidden.
        webView.loadUrl("about:blank");
        webView.setVisibility(GONE);
    }

    public void release() {
        // Cancels a pending hide so it cannot run after release. The web view is destroyed and
        // must not be used again.
        removeCallbacks(hideTrophy);
        if (renderer != null) {
            renderer.stopRender();
        }
        webView.destroy();
    }
}
