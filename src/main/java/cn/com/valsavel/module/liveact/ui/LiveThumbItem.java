package cn.com.valsavel.module.liveact.ui;

import android.content.Context;

/**
 * A participant's tile in the thumbnail list.
 */
public class LiveThumbItem extends LiveThumbBase {
    public LiveThumbItem(Context context) {
        super(context);
    }
}
