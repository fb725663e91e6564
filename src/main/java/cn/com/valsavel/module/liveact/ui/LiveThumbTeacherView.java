/*
 * Adds nothing to LiveThumbBase: both constructors pass straight through, and the one with
 * attributes serves inflation from layout XML.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The teacher's (main camera's) tile.
 */
public class LiveThumbTeacherView extends LiveThumbBase {
    public LiveThumbTeacherView(Context context) {
        super(context);
    }

    public LiveThumbTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
