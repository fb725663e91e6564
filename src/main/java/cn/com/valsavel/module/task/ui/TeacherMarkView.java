/*
 * Shows one teacher's mark in three text views inflated from its layout: the teacher's name, the
 * score inside a string resource, and the comment. setMarkBean overwrites all three on each call.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.task.bean.TeacherMarkBean;
import cn.com.valsavel.util.NumberUtil;

/**
 * The teacher's mark of an answer: the teacher, the score and the comment.
 */
public class TeacherMarkView extends LinearLayout {

    private final TextView teacherText;
    private final TextView scoreText;
    private final TextView commentText;

    public TeacherMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_teacher_mark, this);
        teacherText = findViewById(R.id.tv_mark_teacher);
        scoreText = findViewById(R.id.tv_mark_score);
        commentText = findViewById(R.id.tv_mark_comment);
    }

    /**
     * The mark is used directly, so it must not be null.
     */
    public void setMarkBean(TeacherMarkBean mark) {
        teacherText.setText(mark.getTeacherName());
        // The score goes through NumberUtil.format with 1 before it fills the placeholder of
        // task_mark_score.
        scoreText.setText(getContext().getString(R.string.task_mark_score, NumberUtil.format(mark.getScore(), 1)));
        commentText.setText(mark.getComment());
    }
}
