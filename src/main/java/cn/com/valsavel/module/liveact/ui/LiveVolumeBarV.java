package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The volume bar over the full-screen video, turned upright.
 */
public class LiveVolumeBarV extends LiveVolumeBar {

    public LiveVolumeBarV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(-90);
    }

    public void showBar() {
        show();
    }

    public void hideBar() {
        setVisibility(GONE);
    }
}
