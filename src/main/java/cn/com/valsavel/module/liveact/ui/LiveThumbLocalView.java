/*
 * Adds nothing to LiveThumbBase: both constructors pass straight through, and the one with
 * attributes serves inflation from layout XML.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The student's own tile.
 */
public class LiveThumbLocalView extends LiveThumbBase {
    public LiveThumbLocalView(Context context) {
        super(context);
    }

    public LiveThumbLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
