package cn.com.valsavel.module.task.ui;

import android.content.Context;

import cn.com.valsavel.module.exam.ui.QuestionBaseView;

/**
 * The base of a task question's view; it opens resources as an exam question's does.
 */
public class BaseView extends QuestionBaseView {
    public BaseView(Context context) {
        super(context);
    }
}
