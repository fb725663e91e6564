/*
 * Stands in for an XY video cell by drawing a dark background with one centred label. Each of the
 * three setters stores its value and rebuilds the label from the stored name, mute flag and state.
 */
package cn.com.valsavel.module.liveact.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.valsavel.R;

import com.valvirex.sdk.otf.VideoInfo;

/**
 * An XY video cell. The XY SDK's renderer is not available here, so the cell shows the
 * participant's name and the video's state as a placeholder.
 */
public class RTVideoCell extends FrameLayout {

    private final TextView label;
    private VideoInfo layoutInfo;
    private String videoState = "";
    private boolean audioMuted;

    public RTVideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutInfo(VideoInfo info) {
        layoutInfo = info;
        showLabel();
    }

    public void setVideoStatus(boolean needPassword, String videoState) {
        // A null state is stored as "", so showLabel can call isEmpty without a null check.
        this.videoState = videoState == null ? "" : videoState;
        showLabel();
    }

    public void setMuteAudio(boolean mute) {
        audioMuted = mute;
        showLabel();
    }

    /**
     * Only redraws the cell; nothing else is rendered.
     */
    public void requestRender() {
        invalidate();
    }

    /**
     * For example, remote name "Ann", muted, state "connecting" gives the rt_muted text formatted
     * with "Ann", then a line break, then "connecting". With no layout info the name is "".
     */
    private void showLabel() {
        String name = layoutInfo == null || layoutInfo.getRemoteName() == null ? "" : layoutInfo.getRemoteName();
        label.setText((audioMuted ? getContext().getString(R.string.rt_muted, name) : name) + (videoState.isEmpty() ? "" : "\n" + videoState));
    }
}
