package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valsavel.module.exam.ui.EObjOptionView;

/**
 * An option row of a task's objective question; it shows as an exam option does.
 */
public class ObjOptionView extends EObjOptionView {
    public ObjOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
