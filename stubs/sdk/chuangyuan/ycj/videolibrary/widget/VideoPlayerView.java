/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served): the player's
 * view. It holds the video surface, a cover, a loading indicator, the title, a back arrow shown in
 * landscape, a play/pause tap area and, when the player offers qualities, one button each.
 */
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.function.IntConsumer;

public class VideoPlayerView extends FrameLayout {

    private final TextureView textureView;
    private final ImageView coverView;
    private final FrameLayout loadLayout;
    private final TextView titleView;
    private final TextView backView;
    private final LinearLayout switchLayout;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadLayout = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        loadLayout.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadLayout.setVisibility(GONE);
        addView(loadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextColor(Color.WHITE);
        backView.setPadding(24, 16, 24, 16);
        backView.setVisibility(GONE);
        top.addView(backView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 16, 24, 16);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        switchLayout = new LinearLayout(context);
        switchLayout.setVisibility(GONE);
        addView(switchLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public View getLoadLayout() {
        return loadLayout;
    }

    public boolean isLand() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void showBackView(int visibility, boolean animate) {
        backView.setVisibility(visibility);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public void showCover(boolean show) {
        coverView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLoading(boolean show) {
        loadLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /** A tap on the picture plays or pauses, after the host's own click listener. */
    public void bind(OnClickListener hostListener, OnClickListener playPause) {
        textureView.setOnClickListener(v -> {
            if (hostListener != null) {
                hostListener.onClick(v);
            }
            playPause.onClick(v);
        });
    }

    public void showSwitch(List<String> names, int selected, IntConsumer onSwitch) {
        switchLayout.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(names.get(i));
            button.setSelected(i == selected);
            button.setOnClickListener(v -> {
                for (int j = 0; j < switchLayout.getChildCount(); j++) {
                    switchLayout.getChildAt(j).setSelected(j == index);
                }
                onSwitch.accept(index);
            });
            switchLayout.addView(button);
        }
        switchLayout.setVisibility(names.isEmpty() ? GONE : VISIBLE);
    }
}
