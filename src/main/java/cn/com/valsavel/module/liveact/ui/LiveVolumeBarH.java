package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The volume bar under the classroom, laid out horizontally.
 */
public class LiveVolumeBarH extends LiveVolumeBar {

    public LiveVolumeBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
